package com.Zenvitor.Utils;

import android.content.Context;

import com.lib.db.LocalStorage;
import com.lib.db.LoginStorage;

import java.io.File;

/**
 * Brings the app's data back to the freshly installed state.
 */
public class DataCleanManager {

	/**
	 * Deletes the caches (internal and external), the databases, the shared_prefs files and the
	 * contents of the files dir, then empties LocalStorage and LoginStorage through their API so
	 * that their in-memory copies go too.
	 */
	public static void cleanApplicationData(Context context) {
		File dataDir = new File(context.getApplicationInfo().dataDir);
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
		deleteContents(new File(dataDir, "databases"));
		deleteContents(new File(dataDir, "shared_prefs"));
		deleteContents(context.getFilesDir());
		LocalStorage.clear();
		LoginStorage.clear();
	}

	private static void deleteContents(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteContents(file);
			}
			file.delete();
		}
	}
}
