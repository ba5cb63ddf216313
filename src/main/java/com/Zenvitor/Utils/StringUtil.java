package com.Zenvitor.Utils;

import com.lib.CommonData.MAPPHONE;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class StringUtil {

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/**
	 * "true"/"1" and "false"/"0" (any case, trimmed); anything else gives dflt.
	 */
	public static boolean getBoolean(String value, boolean dflt) {
		if (value == null) {
			return dflt;
		}
		value = value.trim();
		if ("true".equalsIgnoreCase(value) || "1".equals(value)) {
			return true;
		}
		if ("false".equalsIgnoreCase(value) || "0".equals(value)) {
			return false;
		}
		return dflt;
	}

	/**
	 * Evaluates a size expression such as "pagewidth*0.04" or "pageheight/2-10" in pixels, with
	 * pagewidth/pageheight = MAPPHONE.Activity_width/Activity_height. Supports + - * / and
	 * parentheses.
	 */
	public static int handlePageSize(String expr) {
		String s = expr.toLowerCase().replace(" ", "")
				.replace("pagewidth", "(" + MAPPHONE.Activity_width + ")")
				.replace("pageheight", "(" + MAPPHONE.Activity_height + ")");
		int[] pos = new int[1];
		double value = sum(s, pos);
		if (pos[0] != s.length()) {
			throw new NumberFormatException("bad size expression: " + expr);
		}
		return (int) Math.round(value);
	}

	private static double sum(String s, int[] pos) {
		double value = product(s, pos);
		while (pos[0] < s.length() && (s.charAt(pos[0]) == '+' || s.charAt(pos[0]) == '-')) {
			char op = s.charAt(pos[0]++);
			double next = product(s, pos);
			value = op == '+' ? value + next : value - next;
		}
		return value;
	}

	private static double product(String s, int[] pos) {
		double value = factor(s, pos);
		while (pos[0] < s.length() && (s.charAt(pos[0]) == '*' || s.charAt(pos[0]) == '/')) {
			char op = s.charAt(pos[0]++);
			double next = factor(s, pos);
			value = op == '*' ? value * next : value / next;
		}
		return value;
	}

	private static double factor(String s, int[] pos) {
		if (pos[0] < s.length() && s.charAt(pos[0]) == '-') {
			pos[0]++;
			return -factor(s, pos);
		}
		if (pos[0] < s.length() && s.charAt(pos[0]) == '(') {
			pos[0]++;
			double value = sum(s, pos);
			if (pos[0] >= s.length() || s.charAt(pos[0]) != ')') {
				throw new NumberFormatException("missing ) in " + s);
			}
			pos[0]++;
			return value;
		}
		int start = pos[0];
		while (pos[0] < s.length() && (Character.isDigit(s.charAt(pos[0])) || s.charAt(pos[0]) == '.')) {
			pos[0]++;
		}
		return Double.parseDouble(s.substring(start, pos[0]));
	}

	/**
	 * A configured size (a number, optionally ending in "px"/"dp") as a whole number in text;
	 * callers parse it with Integer.parseInt.
	 */
	public static String toSizevalueOnHorizonal(String value) {
		return toSizevalue(value);
	}

	public static String toSizevalueOnVertical(String value) {
		return toSizevalue(value);
	}

	private static String toSizevalue(String value) {
		String s = value.trim().toLowerCase();
		if (s.endsWith("px") || s.endsWith("dp")) {
			s = s.substring(0, s.length() - 2);
		}
		return String.valueOf(Math.round(Float.parseFloat(s)));
	}

	/**
	 * The url the app requests for an address of its server; no rewriting is needed.
	 */
	public static String ConvertToAppUrl(String url, int type) {
		return url;
	}

	public static String ConvertToAppUrlByAbs(String absUrl, int type) {
		return absUrl;
	}

	/**
	 * URL-decodes (UTF-8) a whole response. Text that is not valid URL encoding (a stray '%')
	 * comes back unchanged; note that URLDecoder turns every '+' into a space.
	 */
	public static String urlDecode(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (IllegalArgumentException e) {
			return value;
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
