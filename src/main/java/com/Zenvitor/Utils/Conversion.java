package com.Zenvitor.Utils;

import com.lib.CommonData.MAPPHONE;
import com.lib.Utils.MD5;

/**
 * 链接的转换、资源文件的转换、缓存文件的转换
 */
public class Conversion {

	public static final String PATH_LOCAL = "local://";
	public static final String PATH_RES = "res://";
	public static final String PATH_RESOURCE = "resource://";
	public static final String PATH_RESOURCES = "resources://";
	public static final String PATH_CACHE = "cache://";
	public static final String PATH_SDCARD = "sdcard";
	public static final String PATH_PACKAGE = "package://";
	private static Conversion instance;
	

	private Conversion() {
	}

	public static Conversion getInstance() {
		if (instance == null)
			synchronized (Conversion.class) {
				if (instance == null)
					instance = new Conversion();
			}
		return instance;
	}

	/**
	 * MD5加密
	 * 
	 * @param url
	 * @return
	 */
	public String MD5Encryption(String url) {
		return MD5.getMD5(url);
	}

	/**
	 * 根据匹配每个资源文件的路径修正
	 * 
	 * @param URL_Page
	 * @param resource_url
	 * @return
	 */
	public String transformPath(String URL_Page, String resource_url) {
		return conversion(URL_Page, resource_url);
	}

	/**
	 * 判断该路径是否为本地路径
	 * 
	 * @param key
	 * @return
	 */
	public boolean isResources(String key) {
		if (key.startsWith(PATH_LOCAL) || key.startsWith(PATH_RES) || key.startsWith(PATH_RESOURCE) || key.startsWith(PATH_RESOURCES) || key.startsWith(PATH_CACHE) || key.startsWith(PATH_SDCARD)) {
			return true;
		}
		return false;
	}

	/**
	 * 去掉本地路径前缀，并把resolution替换为当前分辨率
	 * 
	 * @param key
	 * @return
	 */
	public String handleResroucesString(String key) {
		if (key.startsWith(PATH_LOCAL)) {
			key = key.replace(PATH_LOCAL, "");
		} else if (key.startsWith(PATH_RES)) {
			key = key.replace(PATH_RES, "");
		} else if (key.startsWith(PATH_RESOURCE)) {
			key = key.replace(PATH_RESOURCE, "");
		} else if (key.startsWith(PATH_RESOURCES)) {
			key = key.replace(PATH_RESOURCES, "");
		} else if (key.startsWith(PATH_CACHE)) {
			key = key.replace(PATH_CACHE, "");
		}
		if (key.contains("resolution")) {
			// Every "resolution" substring in the key is replaced, not just the first.
			key = key.replace("resolution", MAPPHONE.Resolution);
		}
		return key;
	}
	
	/**
	 * 把package://路径转换为应用私有目录下的绝对路径
	 * @param aurl
	 * @return
	 */
	public static String package_name(String aurl){
		if(aurl.startsWith(PATH_PACKAGE)){
			aurl = "/data/data/"+MAPPHONE.appPackageName+"/"+aurl.substring(PATH_PACKAGE.length());
		}
		return aurl;
	}

	/**
	 * 把相对于页面的地址转换为完整地址
	 * 
	 * @param URL_Page
	 *            页面原来的地址
	 * @param front_url
	 *            需要转换的地址
	 */
	private String conversion(String URL_Page, String front_url) {
		// An empty page URL or a local resource address is returned unchanged.
		if (StringUtil.isEmpty(URL_Page)
				|| (isResources(front_url))) {
			return front_url;
		}

		// Only an address that starts with a scheme is already absolute.
		if (front_url.startsWith("http://") || front_url.startsWith("https://")) {
			return front_url;
		}
		String behind_url = "";
		if (front_url.indexOf("../") > -1) {
			String post_url = URL_Page;
			String temp_url = front_url;
			while (temp_url.indexOf("../") == 0) {// 上级目录
				int lastxiegang = post_url.lastIndexOf("/");
				int last2xiegang = post_url.lastIndexOf("/", lastxiegang - 1);
				post_url = post_url.substring(0, last2xiegang + 1);
				temp_url = temp_url.substring("../".length());
			}
			behind_url = post_url + temp_url;
		} else if (front_url.indexOf("./") > -1) {// 同目录下
			int last2xiegang = URL_Page.lastIndexOf("/");
			behind_url = URL_Page.substring(0, last2xiegang)
					+ front_url.replace("./", "/");
		} else {

			int last2xiegang = URL_Page.lastIndexOf("/");
			String ss = URL_Page.substring(0, last2xiegang + 1);
			behind_url = ss + front_url;
		}
		return behind_url;
	}
}
