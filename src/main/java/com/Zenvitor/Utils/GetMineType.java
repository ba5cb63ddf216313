/*
 * Looks up a file name's MIME type by its extension through Android's MimeTypeMap, using one
 * shared, lazily created instance, and falls back to the wildcard type when there is no answer.
 */
package com.Zenvitor.Utils;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * MIME type by file extension, the wildcard type when unknown.
 */
public class GetMineType {

	private static GetMineType instance;

	private GetMineType() {
	}

	public static synchronized GetMineType getInterface() {
		if (instance == null) {
			instance = new GetMineType();
		}
		return instance;
	}

	public String getMineType(String fileName) {
		int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
		// A null name gives -1 from the line above. A name with no dot, or one ending in a dot
		// such as "notes.", has no extension, so both give the wildcard.
		if (dot < 0 || dot == fileName.length() - 1) {
			return "*/*";
		}
		String ext = fileName.substring(dot + 1).toLowerCase(Locale.US);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		return type == null ? "*/*" : type;
	}
}
