/*
 * Loads network images into ImageViews through a new Volley ImageLoader on each call. Every loader
 * shares RequestManager's queue and the LruImageCache instance, so the cache outlives each loader.
 * The overloads differ only in the listener used, the placeholder and error images, and the size
 * limit.
 */
package com.lib.Network;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

public class AppImageLoader {

    private static AppImageLoader instance = null;

    private AppImageLoader() {

    }

    /**
     * Synchronized lazy creation, so concurrent first calls still get one shared instance.
     */
    public static synchronized AppImageLoader getInstance() {
        if (instance == null)
            instance = new AppImageLoader();
        return instance;
    }

    public void getNetworkImage(ImageView iv, String imageUrl, ImageLoader.ImageListener listener) {
        // Here the caller's listener receives the result, and the ImageView argument is not used.
        ImageLoader imageLoader = new ImageLoader(RequestManager.getRequestQueue(), LruImageCache.instance());
        imageLoader.get(imageUrl, listener);
    }

    public void getNetworkImage(ImageView iv, String imageUrl) {
        ImageLoader imageLoader = new ImageLoader(RequestManager.getRequestQueue(), LruImageCache.instance());
        // Resource ids of 0 mean there is no placeholder or error image; the view is only set once
        // a bitmap arrives.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(iv, 0, 0);
        imageLoader.get(imageUrl, listener);
    }

    public void getNetworkImage(ImageView iv, String imageUrl, int defaultImageResId, int errorImageResId) {
        ImageLoader imageLoader = new ImageLoader(RequestManager.getRequestQueue(), LruImageCache.instance());
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(iv, defaultImageResId, errorImageResId);
        imageLoader.get(imageUrl, listener);
    }

    public void getNetworkImage(ImageView iv, String imageUrl, int defaultImageResId, int errorImageResId, int maxWidth, int maxHeight) {
        ImageLoader imageLoader = new ImageLoader(RequestManager.getRequestQueue(), LruImageCache.instance());
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(iv, defaultImageResId, errorImageResId);
        // The decoded bitmap is scaled down to fit within maxWidth by maxHeight.
        imageLoader.get(imageUrl, listener, maxWidth, maxHeight);
    }

    public void getNetworkImage(ImageView iv, String imageUrl, Bitmap.Config decodeConfig, int defaultImageResId, int errorImageResId, int maxWidth, int maxHeight) {
        // Volley's ImageLoader takes no pixel format, so decodeConfig is not applied.
        ImageLoader imageLoader = new ImageLoader(RequestManager.getRequestQueue(), LruImageCache.instance());
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(iv, defaultImageResId, errorImageResId);
        imageLoader.get(imageUrl, listener, maxWidth, maxHeight);
    }

}
