/*
 * Singleton Volley image cache backed by an Android LruCache whose budget is counted in bytes.
 */
package com.lib.Network;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The in-memory bitmap cache shared by every ImageLoader, bounded to 1/8 of the heap.
 */
public class LruImageCache implements ImageLoader.ImageCache {

	private static LruImageCache instance;

	private final LruCache<String, Bitmap> mCache;

	private LruImageCache() {
		// For example, a 256 MB heap gives a 32 MB budget; the min keeps the int cast from
		// overflowing on very large heaps.
		int maxBytes = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
		mCache = new LruCache<String, Bitmap>(maxBytes) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Sizes in bytes so each bitmap is weighed in the same unit as maxBytes.
				return bitmap.getByteCount();
			}
		};
	}

	public static synchronized LruImageCache instance() {
		if (instance == null) {
			instance = new LruImageCache();
		}
		return instance;
	}

	@Override
	public Bitmap getBitmap(String url) {
		return mCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		mCache.put(url, bitmap);
	}
}
