package com.bytedance.sdk.openadsdk.f.a;

import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * Stand-in for the ad SDK's image memory cache (the SDK can't be had): one shared instance, keyed
 * by the url and the size and scale type asked, filled by finished image requests (c).
 */
public class a {
    private static final a b_3 = new a();
    private final LruCache<String, a_2> c = new LruCache<>(32);

    public static a a() {
        return b_3;
    }

    public String a(String url, int maxWidth, int maxHeight, ImageView.ScaleType scaleType) {
        return maxWidth + "x" + maxHeight + ":" + scaleType.name() + ":" + url;
    }

    public a_2 b(String key) {
        return c.get(key);
    }

    void a(String key, a_2 entry) {
        c.put(key, entry);
    }

    /**
     * One cached image: the drawable and the bytes it was decoded from.
     */
    public static class a_2 {
        public final Drawable a;
        public final byte[] b;

        a_2(Drawable drawable, byte[] data) {
            this.a = drawable;
            this.b = data;
        }
    }
}
