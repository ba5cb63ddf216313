package com.fennetra.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.Zenvitor.Utils.Download;

/**
 * Downloads the new version's APK from apkUrl and opens it with the installer, through
 * com.Zenvitor.Utils.Download: a confirmation (with "open when done" ticked), then a progress
 * dialog while GetFile saves the file to the external storage's temp folder and opens it.
 */
public class UpdateManager {

	static final String APK_NAME = "rcpingan.apk";

	private Context context;
	public String apkUrl;

	public UpdateManager(Context context) {
		this.context = context;
	}

	public void checkUpdateInfo() {
		if (apkUrl == null || apkUrl.length() == 0) {
			return;
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		Download download = new Download(context, APK_NAME, apkUrl) {
			/**
			 * Called from the download thread when it ends; a non-empty text other than "cancel"
			 * is a failure ("下载失败", "文件无法打开", ...), shown as a toast.
			 */
			@Override
			public void invalative(final Object obj) {
				super.invalative(obj);
				if (obj instanceof String && ((String) obj).length() > 0 && !"cancel".equals(obj)) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, (String) obj, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		};
		download.execute();
	}
}
