package com.lib.Encrypt;

import com.lib.Utils.AESCoder;

/**
 * AESCoder without checked exceptions: null when the data or key is unusable.
 */
public class AESEncodeDecode {

	public static byte[] AESEncode(byte[] data, byte[] key) {
		try {
			return AESCoder.AESEncode(data, key);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static byte[] AESDecode(byte[] data, byte[] key) {
		try {
			return AESCoder.AESDecode(data, key);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
