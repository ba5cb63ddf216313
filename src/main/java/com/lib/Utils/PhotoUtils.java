/*
 * Starts the system camera or gallery with fixed request codes and turns the result into the path
 * of one shared cache file. takePhoto has the camera write straight into photoFile, while
 * resultPath copies a picked image into that same file. Each new photo therefore overwrites the
 * last one, and resultPath has to be called from the onActivityResult that follows the request.
 * onPanelClick hides the picker panel and routes its three buttons.
 */
package com.lib.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.fennetra.platfrom.rcpingan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照、从相册选取照片，返回照片文件路径（相机和相册由系统提供）
 */
public class PhotoUtils {
	/**
	 * resultPath ignores any other request code, so these must not be reused by other
	 * startActivityForResult calls in the same activity.
	 */
	public static final int TAKE_PHOTO = 1;
	public static final int PICK_PHOTO = 2;

	/** 拍照或选取的照片存放的文件 */
	public static File photoFile(Context ctx) {
		// The external cache dir can be null when external storage is unavailable; the internal
		// cache is used then.
		return new File(ctx.getExternalCacheDir() != null ? ctx.getExternalCacheDir() : ctx.getCacheDir(), "photo.jpg");
	}

	public static void takePhoto(Activity activity) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile(activity)));
		activity.startActivityForResult(intent, TAKE_PHOTO);
	}

	public static void pickPhoto(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, PICK_PHOTO);
	}

	/** 照片选择面板上的拍照、从相册选取、取消按钮：收起面板并处理，是其中之一时返回 true */
	public static boolean onPanelClick(Activity activity, View panel, int viewId) {
		// Any other id returns false so the caller can handle the click itself.
		if (viewId != R.id.btn_take_photo && viewId != R.id.btn_pick_photo && viewId != R.id.btn_cancel) {
			return false;
		}
		panel.setVisibility(View.GONE);
		if (viewId == R.id.btn_take_photo) {
			takePhoto(activity);
		} else if (viewId == R.id.btn_pick_photo) {
			pickPhoto(activity);
		}
		return true;
	}

	/** onActivityResult 中取得照片路径，取消或失败返回 null */
	public static String resultPath(Context ctx, int requestCode, int resultCode, Intent data) {
		// A cancelled result or a foreign request code gives null.
		if (resultCode != Activity.RESULT_OK || (requestCode != TAKE_PHOTO && requestCode != PICK_PHOTO)) {
			return null;
		}
		File file = photoFile(ctx);
		// For TAKE_PHOTO no copy is needed because the camera already wrote into the file.
		if (requestCode == PICK_PHOTO) {
			if (data == null || data.getData() == null) {
				return null;
			}
			try (InputStream in = ctx.getContentResolver().openInputStream(data.getData());
					OutputStream out = new FileOutputStream(file)) {
				byte[] buf = new byte[8192];
				// Copies in 8 KB chunks until read reports end of stream.
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
			} catch (Exception e) {
				return null;
			}
		}
		// The existence check gives null when the camera returned OK without writing the file.
		return file.exists() ? file.getPath() : null;
	}
}
