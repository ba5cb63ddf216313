/*
 * Encrypts or decrypts a whole byte array with AES in one doFinal call, building a fresh cipher
 * each time.
 */
package com.lib.Utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with a 16-byte key (CoderForApp passes an MD5 digest).
 */
public class AESCoder {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	public static byte[] AESEncode(byte[] data, byte[] key) throws Exception {
		return cipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
	}

	public static byte[] AESDecode(byte[] data, byte[] key) throws Exception {
		return cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
	}

	private static Cipher cipher(int mode, byte[] key) throws Exception {
		// A new Cipher per call, since Cipher instances are not thread-safe.
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// The key must be 16, 24 or 32 bytes, otherwise init throws; ECB needs no IV.
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher;
	}
}
