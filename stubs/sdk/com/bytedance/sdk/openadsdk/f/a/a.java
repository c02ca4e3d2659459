package com.bytedance.sdk.openadsdk.f.a;

import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * Stand-in for the ad SDK's image memory cache (the SDK can't be had): one shared instance, keyed
 * by the url and the size and scale type asked, filled by finished image requests (c).
 */
public class a {
    private static final a instance = new a();
    private final LruCache<String, CachedImage> cache = new LruCache<>(32);

    public static a a() {
        return instance;
    }

    public String a(String url, int maxWidth, int maxHeight, ImageView.ScaleType scaleType) {
        return maxWidth + "x" + maxHeight + ":" + scaleType.name() + ":" + url;
    }

    public CachedImage b(String key) {
        return cache.get(key);
    }

    void a(String key, CachedImage entry) {
        cache.put(key, entry);
    }

    /**
     * One cached image: the drawable and the bytes it was decoded from.
     */
    public static class CachedImage {
        public final Drawable a;
        public final byte[] b;

        CachedImage(Drawable drawable, byte[] data) {
            this.a = drawable;
            this.b = data;
        }
    }
}
