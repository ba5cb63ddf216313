/*
 * Protects byte payloads per client. encode encrypts with AESCoder under a key built from the
 * client id plus the sign and packageName fields, then appends the checkKey bytes as a trailer.
 * decode checks and strips that trailer and decrypts with the same key, while validate checks only
 * the trailer. gZip and unGZip compress and restore byte arrays. The coder methods read fields
 * that init sets, and getinterface runs init once when it creates the shared instance.
 */
package com.lib.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CoderForApp {
	String sign;

	String packageName;

	String checkKey;

	byte[] checkKeyByte;

	protected static CoderForApp instance = null;


	public static CoderForApp getinterface() {

		if (instance == null) {
			instance = new CoderForApp();
			instance.init();
		}
		return instance;
	}

	public void init() {
		sign = "123";
		packageName = "234";

		checkKey = "checkKey";
		checkKeyByte = MD5Util.MD5_GetByteS(checkKey);
	}

	// Checks that the value ends with the check key bytes
	public int validate(String clientId, byte[] tempZipValue) {

		try {
			// Compares from the end backwards. Returns 1 on a full match and -1 at the first
			// differing byte. Returns -4 for a null value or one shorter than the trailer, because
			// the index then leaves the array and the exception is caught.
			for (int p = checkKeyByte.length - 1, q = tempZipValue.length - 1; p >= 0; p--, q--) {
				if (tempZipValue[q] != checkKeyByte[p]) {
					return -1;
				}
			}
			return 1;

		} catch (Exception e) {
			e.printStackTrace();

		}
		return -4;
	}

	public byte[] decode(String clientId, byte[] zipValue) {
		try {
			for (int p = checkKeyByte.length - 1, q = zipValue.length - 1; p >= 0; p--, q--) {

				if (zipValue[q] != checkKeyByte[p]) {
					return null;
				}
			}
			// This must match the string built in encode, or the derived key differs. The content
			// is the value's bytes before the trailer.
			String totalStr = clientId + "###" + sign + "###" + packageName + "###";
			int contentLength = zipValue.length-checkKeyByte.length;
			byte[] content = new byte[contentLength]; 
			System.arraycopy(zipValue, 0, content, 0, contentLength);
			byte[] md5 = MD5Util.MD5_GetByteS(totalStr);
			return AESCoder.AESDecode(content, md5);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public byte[] encode(String clientId, byte[] value) {
		byte[] retValue = null;
		// With no client id the value comes back as is, without encryption or a trailer.
		if (clientId == null || "".equals(clientId)) {
			retValue = value;
			return retValue;
		}
		try {
			String totalStr = clientId + "###" + sign + "###" + packageName + "###";
			byte[] md5 = MD5Util.MD5_GetByteS(totalStr);
			byte[] content = AESCoder.AESEncode(value, md5);
			retValue = new byte[content.length + checkKeyByte.length];
			System.arraycopy(content, 0, retValue, 0, content.length);
			System.arraycopy(checkKeyByte, 0, retValue, content.length, checkKeyByte.length);

		} catch (Exception e) {
			e.printStackTrace();
			retValue = null;
		}
		return retValue;
	}

	public static void compress(InputStream is, OutputStream os) throws Exception {

		GZIPOutputStream gos = new GZIPOutputStream(os);
		int count;
		byte data[] = new byte[1024];
		while ((count = is.read(data, 0, 1024)) != -1) {
			gos.write(data, 0, count);
		}

		// finish writes the gzip trailer, and close also closes os.
		gos.finish();
		gos.flush();
		gos.close();
	}

	public byte[] gZip(byte[] data) {

		byte[] result = null;
		try {

			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			compress(bais, baos);
			result = baos.toByteArray();
			baos.flush();
			baos.close();
			bais.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			result = null;
		}
		return result;

	}

	/**
	 * Data that is not valid gzip prints the exception and returns null.
	 */
	public byte[] unGZip(byte[] data) {

		byte[] b = null;
		try {

			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			GZIPInputStream gzip = new GZIPInputStream(new BufferedInputStream(bis));

			byte[] buf = new byte[1024];
			int num = -1;

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			while ((num = gzip.read(buf, 0, buf.length)) != -1) {
				baos.write(buf, 0, num);
			}
			b = baos.toByteArray();
			baos.flush();
			baos.close();
			gzip.close();
			bis.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return b;

	}

}
