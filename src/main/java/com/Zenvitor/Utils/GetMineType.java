package com.Zenvitor.Utils;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Locale;

/**
 * MIME type by file extension, the wildcard type when unknown.
 */
public class GetMineType {

	private static GetMineType instance;

	private final HashMap<String, String> types = new HashMap<String, String>();

	private GetMineType() {
		types.put("apk", "application/vnd.android.package-archive");
		types.put("jpg", "image/jpeg");
		types.put("jpeg", "image/jpeg");
		types.put("png", "image/png");
		types.put("gif", "image/gif");
		types.put("txt", "text/plain");
		types.put("htm", "text/html");
		types.put("html", "text/html");
		types.put("pdf", "application/pdf");
		types.put("mp3", "audio/mpeg");
		types.put("mp4", "video/mp4");
		types.put("zip", "application/zip");
	}

	public static synchronized GetMineType getInterface() {
		if (instance == null) {
			instance = new GetMineType();
		}
		return instance;
	}

	public String getMineType(String fileName) {
		int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
		if (dot < 0 || dot == fileName.length() - 1) {
			return "*/*";
		}
		String ext = fileName.substring(dot + 1).toLowerCase(Locale.US);
		String type = types.get(ext);
		if (type == null) {
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		}
		return type == null ? "*/*" : type;
	}
}
