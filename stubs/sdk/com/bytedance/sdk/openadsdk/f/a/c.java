package com.bytedance.sdk.openadsdk.f.a;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bytedance.sdk.adnet.core.m;
import com.bytedance.sdk.adnet.err.VAdError;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the ad SDK's image request (the SDK can't be had). Run by the request queue, it
 * fetches the url, decodes the image in the config asked, scaled down to fit maxWidth x maxHeight
 * (0 leaves a side free), puts it in the memory cache (a), then calls a(url, bytes) and a(response)
 * on its listener; any failure calls b(response) with the error instead.
 */
public class c implements Runnable {
    private final String a_5;
    private final a b_4;
    private final int c_3;
    private final int d_2;
    private final ImageView.ScaleType e;
    private final Bitmap.Config f;

    public c(String url, a listener, int maxWidth, int maxHeight, ImageView.ScaleType scaleType, Bitmap.Config config) {
        this.a_5 = url;
        this.b_4 = listener;
        this.c_3 = maxWidth;
        this.d_2 = maxHeight;
        this.e = scaleType;
        this.f = config;
    }

    @Override
    public void run() {
        byte[] data;
        Bitmap bitmap;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(a_5).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + a_5);
            }
            try (InputStream in = connection.getInputStream()) {
                data = in.readAllBytes();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = f;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (bitmap == null) {
                throw new IOException("not an image: " + a_5);
            }
        } catch (IOException ex) {
            b_4.b(new m<Drawable>(null, new VAdError(ex)));
            return;
        }
        float scale = 1;
        if (c_3 > 0) {
            scale = Math.min(scale, (float) c_3 / bitmap.getWidth());
        }
        if (d_2 > 0) {
            scale = Math.min(scale, (float) d_2 / bitmap.getHeight());
        }
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        Drawable drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
        com.bytedance.sdk.openadsdk.f.a.a cache = com.bytedance.sdk.openadsdk.f.a.a.a();
        cache.a(cache.a(a_5, c_3, d_2, e), new com.bytedance.sdk.openadsdk.f.a.a.a_2(drawable, data));
        b_4.a(a_5, data);
        b_4.a(new m<>(drawable, null));
    }

    /**
     * What a request tells its caller.
     */
    public interface a {
        void a(String url, byte[] data);

        void a(m<Drawable> response);

        void b(m<Drawable> response);
    }
}
