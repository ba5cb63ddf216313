/*
 * Wraps one value with a byte type tag and offers script-style string and number operations, each
 * returning a new Variant. String operations act only when the tag is STRING; for other tags they
 * return an empty string or the receiver itself. Number results are stored either as strings or as
 * Integer objects, and getValue tidies them for display. The static isForGBK flag, shared by every
 * instance, decides how getbytelength counts bytes.
 */
package com.Zenvitor.Utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class Variant {
	public static final byte NUMBER = 1;
	public static final byte STRING = 2;
	public static final byte DOCUMENT = 3;
	public static final byte COMPONENT = 4;
	public static final byte ARRAY = 5;
	public static final byte BOOLEAN = 6;
	public static final byte CONNECTION = 7;
	public static final byte CALLBACK = 8;
	public static final byte HIDDEN = 9;
	public static final byte UNDEFINED = -1;
	
	/**
	 * Static and shared by all instances, so changing it affects every later getbytelength call.
	 */
	public static boolean isForGBK = true;
	
	public byte type;
	private Object value;
	/**
	 * Shared UNDEFINED instance whose toString gives "" because its value is null.
	 */
	public static final Variant NULL = new Variant(UNDEFINED, null);

	public Variant(byte type, Object value) {
		this.type = type;
		this.value = value;
	}

	public Variant(String str) {
		this(STRING, str);
	}

	public Object getValue() {
		Object strRs = null;
		if (type == NUMBER) {
			String temp = value.toString();

			strRs = temp;
			// Drops a fraction only when it is all zeros: "3.0" fails the first pattern and
			// matches the second, so it becomes "3", while "3.50" matches the first pattern and is
			// kept.
			if (temp.replaceAll("[.][0]*[1-9]+", "").equals(strRs)
					&& !temp.replaceAll("[.][0]+", "").equals(strRs)) {
				strRs = temp.replaceAll("[.][0]*", "");
			}
		} else {
			strRs = value;
		}
		return strRs;
	}

	public void setValue(String value_) {
		value = value_;
	}

	public void setValue(float value_) {
		value = Float.toString(value_);
	}

	@Override
	public String toString() {
		return value != null ? value.toString() : "";
	}

	public Variant toNumber() {
		Variant vReturn;
		try {
			// The parse only validates; the original text is kept, so "2.50" stays "2.50", while
			// "abc" becomes "-1".
			Float.parseFloat(value.toString());
			vReturn = new Variant(NUMBER, value.toString());
		} catch (Exception e) {
			vReturn = new Variant(NUMBER, "-1");
		}

		return vReturn;
	}

	public Variant subString(float s, float e) {
		Variant variant;
		if (type != STRING) {
			variant = new Variant("");
		} else {
			// Casts truncate toward zero, so 1.9 acts as 1.
			int start = (int) s;
			int end = (int) e;
			variant = new Variant(value.toString().substring(start, end));
		}
		return variant;
	}

	public Variant replace(String src, String dist) {
		Variant variant;
		if (type != STRING) {
			variant = this;
		} else {
			variant = new Variant(value.toString().replace(src, dist));
		}
		return variant;
	}

	public Variant indexOf(String dest) {
		Variant variant;
		if (type != STRING) {
			variant = this;
		} else {
			variant = new Variant(NUMBER, Integer.valueOf(value.toString().indexOf(dest)));
		}
		return variant;
	}
	
	public Variant indexOf(String dest, int start) {
		Variant variant;
		if (type != STRING) {
			variant = this;
		} else {
			variant = new Variant(NUMBER, Integer.valueOf(value.toString().indexOf(dest, start)));
		}
		return variant;
	}

	public Variant length() {
		Variant variant = null;
		if (type == STRING ) {
			String temp = value.toString();
			// An empty string yields length 0.
			if(!TextUtils.isEmpty(temp))
				variant = new Variant(NUMBER, Integer.valueOf(temp.length()));
			else{
				variant = new Variant(NUMBER, Integer.valueOf(0));
			}
		}
		else{
			variant = this;
		}
		
		return variant;
	}

	public Variant split(String expr) {
		Variant variant;
		if (type == STRING) {

			// The argument is a regular expression, and trailing empty pieces are dropped, so
			// "a,b,," split on "," gives two items.
			String[] value_ = value.toString().split(expr);

			Vector<Variant> tvec = new Vector<Variant>();
			for (String strLine : value_) {
				tvec.add(new Variant(strLine));
			}

			variant = new Variant(ARRAY, tvec);
		} else {
			variant = this;
		}
		return variant;
	}

	public Variant intValue() {
		Variant val;
		try {
			int i = Integer.parseInt(value.toString());
			val = new Variant(NUMBER, Integer.toString(i));
		} catch (Exception e) {
			String vstr = value.toString();
			// Keeps the digits before the point, so "12.7" gives "12"; text without a point gives
			// "0".
			if (vstr.indexOf('.') != -1) {
				int i = Integer.parseInt(value.toString().substring(0,
						value.toString().indexOf('.')));
				val = new Variant(NUMBER, Integer.toString(i));
			} else {
				val = new Variant(NUMBER, "0");
			}
		}
		return val;
	}

	// 计算字节长度(获得字符串的字节数组)
	public Variant getbytelength() {
		Variant variant = null;
		if (type == STRING) {
			String temp = value.toString();
			int nlen = 0;
			if (!TextUtils.isEmpty(temp)) {
				try {
					if (isForGBK) {
						// gbk编码
						byte[] bytes = temp.getBytes("GBK");
						nlen = bytes.length;
					} else {
						// utf8编码 , 通过 **utf8编码的字节数-字符串原有的长度** 的特性 , 计算utf8编码的3个字节长度一个中文字符 , 1个字节长度一个英文字符
						byte[] bytes =  temp.getBytes();
						// Subtraction binds before the shift, so this is (bytes − chars) / 2 with
						// the default charset: "a中" has 4 bytes and 2 chars, giving 1, then 3 in
						// all.
						nlen = bytes.length - temp.length() >> 1;
						nlen += temp.length();
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					nlen = temp.length();
				}
			}
			variant = new Variant(NUMBER, Integer.valueOf(nlen));
		} else {
			variant = this;
		}
		return variant;
	}
}
