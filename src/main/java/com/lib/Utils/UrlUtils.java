package com.lib.Utils;

import com.Zenvitor.Utils.Conversion;

public class UrlUtils {

	/**
	 * Strips a local-resource prefix (local://, res://, resource://, resources://, cache://) and
	 * fills in "resolution", as Conversion does.
	 */
	public static String handleResroucesString(String url) {
		return Conversion.getInstance().handleResroucesString(url);
	}
}
