package com.lib.Utils;

/**
 * Static form of CoderForApp's gzip helpers; null on failure.
 */
public class GZipUtils {

	public static byte[] gZip(byte[] data) {
		return CoderForApp.getinterface().gZip(data);
	}

	public static byte[] unGZip(byte[] data) {
		return CoderForApp.getinterface().unGZip(data);
	}
}
