package com.lib.Utils;

/**
 * Lower-case hex MD5 of the UTF-8 text (usable as a DiskLruCache key).
 */
public class MD5 {

	public static String getMD5(String text) {
		byte[] digest = MD5Util.MD5_GetByteS(text);
		StringBuilder sb = new StringBuilder(32);
		for (byte b : digest) {
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}
}
