/*
 * Computes the raw 16-byte MD5 digest of a string's UTF-8 bytes; MD5 turns it into hex.
 */
package com.lib.Utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	/**
	 * The 16-byte MD5 digest of the UTF-8 text.
	 */
	public static byte[] MD5_GetByteS(String text) {
		try {
			return MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
		} catch (NoSuchAlgorithmException e) {
			// MD5 is a required algorithm on Java platforms, so this unchecked wrap is not
			// expected to run.
			throw new IllegalStateException(e);
		}
	}
}
