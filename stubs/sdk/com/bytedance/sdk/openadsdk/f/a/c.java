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
    private final String url;
    private final a listener;
    private final int maxWidth;
    private final int maxHeight;
    private final ImageView.ScaleType scaleType;
    private final Bitmap.Config config;

    public c(String url, a listener, int maxWidth, int maxHeight, ImageView.ScaleType scaleType, Bitmap.Config config) {
        this.url = url;
        this.listener = listener;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.scaleType = scaleType;
        this.config = config;
    }

    @Override
    public void run() {
        byte[] data;
        Bitmap bitmap;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                data = in.readAllBytes();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = config;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (bitmap == null) {
                throw new IOException("not an image: " + url);
            }
        } catch (IOException ex) {
            listener.b(new m<Drawable>(null, new VAdError(ex)));
            return;
        }
        float scale = 1;
        if (maxWidth > 0) {
            scale = Math.min(scale, (float) maxWidth / bitmap.getWidth());
        }
        if (maxHeight > 0) {
            scale = Math.min(scale, (float) maxHeight / bitmap.getHeight());
        }
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        Drawable drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
        com.bytedance.sdk.openadsdk.f.a.a cache = com.bytedance.sdk.openadsdk.f.a.a.a();
        cache.a(cache.a(url, maxWidth, maxHeight, scaleType), new com.bytedance.sdk.openadsdk.f.a.a.CachedImage(drawable, data));
        listener.a(url, data);
        listener.a(new m<>(drawable, null));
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
