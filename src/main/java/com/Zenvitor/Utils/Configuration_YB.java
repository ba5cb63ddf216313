/*
 * Loads a raw properties resource once into a static Properties object and answers lookups by
 * exact key or by regex. For a regex lookup, each stored key is treated as a pattern and matched
 * against the given string. Every lookup goes through getPpt, which does the load on first use.
 */
package com.Zenvitor.Utils;

import com.fennetra.platfrom.rcpingan.R;
import com.fennetra.platfrom.rcpingan.RctdApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类的功能描述：建立得到配置文件得到对应的属性字符,用于建立MAP和PAGE事件对应关系
 */
public class Configuration_YB {

	/**
	 * Null until the first getPpt call, then kept for the life of the process.
	 */
	private static Properties ppt;// 存放对应的属性文件

	/**
	 * 通过属性名得到对应的属性值
	 * 
	 * @param aprotype
	 * @return
	 */
	public static final String getProperty(String aprotype) {
		// Returns "" only when loading throws. An absent key gives null from
		// Properties.getProperty.
		String value = "";
		try {
			value = getPpt().getProperty(aprotype);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
	}

	public static final boolean hasPropertyKey(String key) {
		boolean b = false;
		try {
			b = getPpt().containsKey(key);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * 装载接口文件
	 * 
	 * @return
	 * @throws IOException
	 */
	public final static Properties getPpt() throws IOException {
		if (ppt == null) {
			ppt = new Properties();
			// ppt is assigned before load runs, so if load throws, later calls return the partly
			// filled object without loading again. finally still closes the stream.
			InputStream in = RctdApp.getInstance().getResources().openRawResource(R.raw.reflect_yb_url);
			try {
				ppt.load(in);
			} finally {
				in.close();
			}
		}
		return ppt;
	}
	
	/**
	 * 是否有属性名（按正则）与key匹配且对应值不为空
	 */
	public static final boolean hasPropertyKeyByPattern(String key) {
		// True only when some key pattern matches and StringUtil.isEmpty rejects the found value.
		return !StringUtil.isEmpty(getPropertyKeyByPattern(key));
	}

	public static final String getPropertyKeyByPattern(String key) {
		try {
			// Properties does not fix the iteration order, so when several patterns match, which
			// one wins is not fixed. matches() needs the whole string to match: key "user.*"
			// accepts "user/list" but not "list". A key that is not a valid regex throws
			// PatternSyntaxException, which is not caught here.
			Iterator<Object> keyIterator = getPpt().keySet().iterator();
			while (keyIterator.hasNext()) {
				String k = (String) keyIterator.next();
				Pattern p = Pattern.compile(k);
				Matcher m = p.matcher(key);
				if (m.matches()) {
					return getPpt().getProperty(k);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
