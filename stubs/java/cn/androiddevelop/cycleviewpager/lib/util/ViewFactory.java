package cn.androiddevelop.cycleviewpager.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Stand-in for the CycleViewPager library's ViewFactory, which can't be had here (nor the image
 * loader it uses). getImageView gives a CENTER_CROP ImageView whose tag is the url, on a plain grey
 * placeholder background. A url other than null, "" or "default" is then fetched on a background
 * thread and, if it decodes, shown (set on the main Looper); failures leave the placeholder.
 */
public class ViewFactory {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ViewFactory() {
    }

    public static ImageView getImageView(Context context, final String url) {
        final ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setBackgroundColor(0xFFDDDDDD);
        view.setTag(url);
        if (url == null || url.isEmpty() || "default".equals(url)) return view;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                if (bitmap != null) MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        }, "ViewFactory-load").start();
        return view;
    }

    private static Bitmap load(String url) {
        try {
            URLConnection conn = new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            }
            byte[] data = bytes.toByteArray();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            int sample = 1;
            while (Math.max(opts.outWidth, opts.outHeight) / sample > 1600) sample *= 2;
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }
}
