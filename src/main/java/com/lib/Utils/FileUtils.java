/*
 * Reads bytes or UTF-8 text from classpath assets, Android raw resources and files under the app's
 * data directory, and writes bytes or text to files under that directory or external storage.
 * Reads collect the bytes first, either through getByteFromInputStream or a buffer sized to the
 * whole file, and the text variants then decode them. Writes turn a relative path into an absolute
 * one, create missing parent directories, then hand off to writeData. I/O errors are caught and
 * come back as a null or false result, not as exceptions. Package paths are built from
 * MAPPHONE.appPackageName, so that value must be set before those methods run.
 */
package com.lib.Utils;

import android.content.Context;
import android.os.Environment;

import com.lib.CommonData.MAPPHONE;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class FileUtils {

	/**
	 * 判断某个文件是否存在
	 * 
	 * @param filePath
	 * @return
	 */
	public static boolean fileIsExist(String filePath) {
		// Null or empty paths return false without touching the file system.
		boolean result = false;
		if (filePath != null && filePath.length() >= 1) {
			File file = new File(filePath);
			if (file.exists()) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 从Assets中读取数据
	 * 
	 * @param assetsFilePath
	 * @return
	 */
	public static byte[] readDataFromAssetsFile(String assetsFilePath) {
		byte[] fileByteData = null;
		try {
			// The leading "/assets/" makes the lookup start at the classpath root, and a missing
			// asset gives a null stream, which getByteFromInputStream turns into a null result.
			InputStream in = FileUtils.class
					.getResourceAsStream("/assets/" + assetsFilePath);
			fileByteData = getByteFromInputStream(in);
			// The null check is needed because a missing asset leaves in null.
			if (in != null) {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileByteData;
	}

	/**
	 * Despite the name, this reads a classpath asset through readDataFromAssetsFile, not a file on
	 * disk, and returns null when the asset is missing or unreadable.
	 */
	public static String readTextFromLocalFile(String assetsFilePath) {
		String result = null;
		byte[] bData = readDataFromAssetsFile(assetsFilePath);
		if (bData != null) {
			try {
				result = new String(bData, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 从Resource中读取数据
	 * 
	 * @param context
	 * @param resouceId
	 * @return
	 */
	public static byte[] readDataFromResource(Context context, int resouceId) {
		byte[] fileByteData = null;
		try {
			InputStream in = context.getResources().openRawResource(resouceId);
			fileByteData = getByteFromInputStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			// Any partial result is discarded so a failed read always returns null.
			fileByteData = null;
		}
		return fileByteData;
	}

	/**
	 * 从Resource中读取数据
	 * 
	 * @param context
	 * @param resouceId
	 * @return
	 */
	public static String readTextFromResource(Context context, int resouceId) {
		String result = null;
		byte[] bData = readDataFromResource(context, resouceId);
		if (bData != null) {
			try {
				result = new String(bData, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 从程序中读取文件cacheKey一般为相对路径
	 * 
	 * @param context
	 * @param cacheKey
	 * @return
	 */
	public static byte[] readDataFromPackage(Context context, String cacheKey) {
		byte[] buffer = null;
		try {
			// A relative cacheKey such as "cache/a.txt" is resolved under the app's data
			// directory, and an absolute data path is used as it is.
			String filePath = getAbsolutePackagePath(cacheKey);
			File file = new File(filePath);
			// A missing file leaves buffer null, so callers get null rather than an empty array.
			if (file.exists()) {
				FileInputStream fi = new FileInputStream(file);
				BufferedInputStream bis = new BufferedInputStream(fi);
				// The buffer is sized from the file length, so a single read call fills it.
				buffer = new byte[(int) file.length()];
				bis.read(buffer);
				bis.close();
				fi.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffer;
	}

	/**
	 * 从程序中读取文本cacheKey一般为相对路径
	 * 
	 * @param context
	 * @param cacheKey
	 * @return
	 */
	public static String readTextFromPackage(Context context, String cacheKey) {
		String result = null;
		byte[] bData = readDataFromPackage(context, cacheKey);
		if (bData != null) {
			try {
				result = new String(bData, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 保存文本到本地程序中
	 * 
	 * @param filePath
	 * @param data
	 * @return
	 */
	public static boolean writeDataToPackage(String filePath, byte[] data,
			boolean append) {
		boolean success = false;

		// A null or empty path, or null data, returns false and writes nothing.
		if (filePath != null && !filePath.equals("") && data != null) {
			filePath = getAbsolutePackagePath(filePath);
			success = writeData(filePath, data, append);
		}

		return success;
	}

	/**
	 * 保存文本到本地SDcard中
	 * 
	 * @param filePath
	 * @param data
	 * @return
	 */
	public static boolean writeDataToSDCard(String filePath, byte[] data,
			boolean append) {
		boolean success = false;

		if (filePath != null && !filePath.equals("") && data != null) {

			// Resolved against the external storage root, or "/sdcard" when storage is not
			// mounted.
			filePath = getAbsoluteSDCardPath(filePath);

			success = writeData(filePath, data, append);
		}
		return success;
	}

	/**
	 * 保存文本到本地程序中
	 * 
	 * @param filePath
	 * @param data text data
	 * @return
	 */
	public static boolean writeTextToPackage(String filePath, String data,
			boolean append) {
		boolean success;
		if (data == null) {
			success = false;
		} else {
			// getBytes() encodes with the platform default charset, while the read methods decode
			// as UTF-8.
			success = writeDataToPackage(filePath, data.getBytes(), append);
		}
		return success;
	}

	/**
	 * 保存文本到本地存储卡中
	 * 
	 * @param filePath
	 * @param data
	 * @return
	 */
	public static boolean writeTextToSDCard(String filePath, String data,
			boolean append) {
		boolean success;
		if (data == null) {
			success = false;
		} else {
			success = writeDataToSDCard(filePath, data.getBytes(), append);
		}
		return success;
	}

	/**
	 * 保存内容到本地文件
	 * 
	 * @param absolutePath
	 * @param data
	 * @param append
	 * @return
	 */
	private static boolean writeData(String absolutePath, byte[] data,
			boolean append) {
		boolean success = false;
		try {
			// Parent directories are created first so that opening the output stream does not fail
			// for a new path.
			createDirPathIfNotExits(absolutePath);
			File file = new File(absolutePath);
			// With append true, bytes go after the existing content, and with false, the file is
			// truncated first.
			FileOutputStream fOutputStream = new FileOutputStream(file, append);
			BufferedOutputStream fBufferOutputStream = new BufferedOutputStream(
					fOutputStream);
			fBufferOutputStream.write(data, 0, data.length);
			fBufferOutputStream.flush();
			fBufferOutputStream.close();
			fOutputStream.close();

			// Reached only when writing, flushing and both closes finished without an IOException.
			success = true;

		} catch (IOException e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, closes the input stream on
	 * success, and returns null for a null stream or any IOException.
	 */
	private static byte[] getByteFromInputStream(InputStream in) {
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream writeStream = new ByteArrayOutputStream();
		int bufferLen = 1024;
		int tempLen;
		try {
			byte[] tempByte = new byte[bufferLen];
			// For example, a 2500-byte stream reads 1024, 1024 and then 452 bytes, and the next
			// read returns -1, giving a 2500-byte array.
			while ((tempLen = in.read(tempByte)) != -1) {
				writeStream.write(tempByte, 0, tempLen);
			}
			byte[] b = writeStream.toByteArray();
			in.close();
			writeStream.close();
			return b;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * 将相对路径转化为绝对路径
	 * 
	 * @param filePath
	 * @return
	 */
	public static String getAbsolutePackagePath(String filePath) {
		String absolutePath;
		// For example, "cache/a.txt" becomes "/data/data/" + appPackageName + "/cache/a.txt". A
		// null path, or one already in "data/data" or "/data/data", is returned as it is.
		if (filePath != null && !filePath.startsWith("data/data") && !filePath.startsWith("/data/data")) {
			absolutePath = "/data/data/" + MAPPHONE.appPackageName + "/"
					+ filePath;
		} else {
			absolutePath = filePath;
		}
		return absolutePath;
	}

	/**
	 * 获取SDCard跟目录
	 * 
	 * @return
	 */
	private static String getSDCardRootPath() {
		String fileAbsolutePath;
		String status = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(status)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			fileAbsolutePath = sdcardDir.getPath();
		} else {
			// When external storage is not mounted, the fixed "/sdcard" root is used instead.
			fileAbsolutePath = "/sdcard";
		}
		return fileAbsolutePath;
	}

	/**
	 * 将相对路径转化为绝对路径
	 * 
	 * @param filePath
	 * @return
	 */
	private static String getAbsoluteSDCardPath(String filePath) {

		String absolutePath;
		String sdRootPath = getSDCardRootPath();

		// With root "/sdcard", "logs/a.txt" becomes "/sdcard/logs/a.txt". A path that already
		// starts with the root is returned unchanged, and so is null.
		if (filePath != null && !filePath.startsWith(sdRootPath)) {
			absolutePath = sdRootPath + "/" + filePath;
		} else {
			absolutePath = filePath;
		}

		return absolutePath;
	}

	/**
	 * 如果不存在存在目录,就创建
	 * 
	 * @param absolutePath
	 */
	private static void createDirPathIfNotExits(String absolutePath) {
		// Everything before the last slash is treated as the directory, so
		// "/data/data/p/cache/a.txt" creates "/data/data/p/cache". A path with no slash creates
		// nothing.
		if (absolutePath != null && absolutePath.indexOf("/") != -1) {
			String dirPath = absolutePath.substring(0,
					absolutePath.lastIndexOf("/"));
			File fileDir = new File(dirPath);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
		}
	}
}
