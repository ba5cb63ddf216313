/*
 * Receives a loaded BitmapDrawable together with its target ImageView and source file path.
 */
package com.Zenvitor.interfaces;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public interface IBitmapCallback {
    public void changeImage(BitmapDrawable bitmap, ImageView imageView, String filePath);
}
