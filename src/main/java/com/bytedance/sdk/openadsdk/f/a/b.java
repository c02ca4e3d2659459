package com.bytedance.sdk.openadsdk.f.a;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bytedance.sdk.adnet.core.l;
import com.bytedance.sdk.adnet.core.m;
import com.bytedance.sdk.adnet.err.VAdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images for the caller. Start callbacks and cache hits are posted to the main thread,
 * lookup and dispatch run on a cached thread pool, and concurrent loads that share a cache key
 * share one pending entry in d.
 */
public class b {
    private final l a_4;
    private final ExecutorService b_3;
    private final Handler c;
    private final Map<String, d> d;

    public b(l requestQueue) {
        this.b_3 = Executors.newCachedThreadPool();
        this.c = new Handler(Looper.getMainLooper());
        this.d = Collections.synchronizedMap(new HashMap<>());
        this.a_4 = requestQueue;
    }

    /**
     * Same as the five-argument overload, with the scale type fixed to CENTER_INSIDE.
     */
    public void a(final String url, final b_2 listener, final int maxWidth, final int maxHeight) {
        a(url, listener, maxWidth, maxHeight, ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * listener may be null. For a cache hit, the start callback always arrives before the result,
     * because both are posted to the same main-thread Handler and it runs them in order.
     */
    public void a(final String url, final b_2 listener, final int maxWidth, final int maxHeight, final ImageView.ScaleType scaleType) {
        if (listener != null) {
            c.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.a();
                    }
                }
            });
        }


        b_3.execute(new Runnable() {
            @Override
            public void run() {
                b(url, listener, maxWidth, maxHeight, scaleType);
            }
        });
    }

    /**
     * Runs on a pool thread, never on the main thread, one load at a time, so that a second load of
     * a key finds the first one's pending entry.
     */
    private synchronized void b(final String url, final b_2 listener, final int maxWidth, final int maxHeight, final ImageView.ScaleType scaleType) {
        final String cacheKey = com.bytedance.sdk.openadsdk.f.a.a.a().a(url, maxWidth, maxHeight, scaleType);

        // Check memory cache
        final com.bytedance.sdk.openadsdk.f.a.a.a_2 cachedImage = com.bytedance.sdk.openadsdk.f.a.a.a().b(cacheKey);
        // Both fields must be non-null to count as a hit. Otherwise the call falls through to a
        // network request.
        if (cachedImage != null && cachedImage.a != null && cachedImage.b != null) {
            final c result = new c(cachedImage.a, listener, cacheKey, url);
            // On a hit, the raw-data callback fires before the result callback, and d is never
            // touched.
            c.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.a(url, cachedImage.b);
                    }
                    if (listener != null) {
                        listener.a(result);
                    }
                }
            });
            return;
        }

        // Check if request is already pending
        d pending = d.get(cacheKey);
        // A load for the same key is already in flight. This listener joins it and no second
        // request is made.
        if (pending != null) {
            pending.a(listener);
            return;
        }

        // Create new request
        final com.bytedance.sdk.openadsdk.f.a.c request = a(url, maxWidth, maxHeight, scaleType, cacheKey);

        final d newPending = new d(request, listener);

        // Store pending request, before the queue can finish it
        d.put(cacheKey, newPending);

        a_4.a(request);
    }

    /**
     * RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, so a 100x100 image takes 20,000
     * bytes rather than 40,000.
     */
    private com.bytedance.sdk.openadsdk.f.a.c a(final String url, final int maxWidth, final int maxHeight, final ImageView.ScaleType scaleType, final String cacheKey) {
        return new com.bytedance.sdk.openadsdk.f.a.c(url, new com.bytedance.sdk.openadsdk.f.a.c.a() {
            @Override
            public void a(String s, byte[] arr) {
                // Uses get, not remove, so the entry is still there for the final success or
                // failure callback. Only listeners that have already joined see the raw bytes.
                d pending = b.this.d.get(cacheKey);
                if (pending != null) {
                    synchronized (pending.c) {
                        for (b_2 l : pending.c) {
                            if (l != null) {
                                l.a(s, arr);
                            }
                        }
                    }
                }
            }

            @Override
            public void a(m<Drawable> response) {
                // Removing the entry means a later load for this key starts a new request. A
                // repeated completion finds nothing and does nothing.
                d pending = b.this.d.remove(cacheKey);
                if (pending != null) {
                    pending.b = response;
                    // If the value here is null, d.a() returns false and listeners get b() with a
                    // null error.
                    pending.e = response.a;
                    b.this.a(cacheKey, url, pending);
                }
            }

            @Override
            public void b(m<Drawable> response) {
                d pending = b.this.d.remove(cacheKey);
                if (pending != null) {
                    pending.b = response;
                    pending.d = response.c;
                    b.this.a(cacheKey, url, pending);
                }
            }
        }, maxWidth, maxHeight, scaleType, Bitmap.Config.RGB_565);
    }

    /**
     * Each non-null listener gets its own c that carries that listener. The list is cleared
     * afterwards so the same entry cannot notify twice.
     */
    private void a(final String cacheKey, final String url, final d pending) {
        if (pending == null) {
            return;
        }

        final boolean success = pending.a();
        if (pending.c != null) {
            // Notify all waiting listeners
            for (final b_2 listener : pending.c) {
                if (listener != null) {
                    if (success) {
                        listener.a(new c(pending.e, listener, cacheKey, url));
                    } else {
                        listener.b(new c(pending.d, listener, cacheKey, url));
                    }
                }
            }

            // Clear list after notification
            pending.c.clear();
        }
    }

    /**
     * Returns a new listener that ignores every callback.
     */
    public static a a() {
        return new a();
    }


    public static interface b_2 {
        // Loading has started
        void a();

        // Raw image data is available
        void a(String url, byte[] data);

        // Image loaded successfully
        void a(c result);

        // Image failed to load
        void b(c result);
    }

    // Listener that ignores all callbacks
    static class a implements b_2 {

        @Override
        public void a() {

        }

        @Override
        public void a(String url, byte[] data) {

        }

        @Override
        public void a(c result) {

        }

        @Override
        public void b(c result) {

        }
    }

    /**
     * Result handed to listeners. Exactly one of drawable and error is set, and the other is null.
     */
    public static class c {
        private final Drawable a;
        private final b_2 b;
        private final String c;
        private final String d;
        private final VAdError e;

        public c(Drawable drawable, b_2 listener, String cacheKey, String imageUrl) {
            this.a = drawable;
            this.b = listener;
            this.c = cacheKey;
            this.d = imageUrl;
            this.e = null;
        }

        public c(VAdError error, b_2 listener, String cacheKey, String imageUrl) {
            this.e = error;
            this.b = listener;
            this.c = cacheKey;
            this.d = imageUrl;
            this.a = null;
        }

    }

    /**
     * Pending entry for one cache key. The listener list is synchronized because pool threads add
     * to it while a request is in flight.
     */
    static class d {
        List<b_2> c;
        com.bytedance.sdk.openadsdk.f.a.c a;
        m b;
        VAdError d;
        Drawable e;

        public d(com.bytedance.sdk.openadsdk.f.a.c request, b_2 listener) {
            this.c = Collections.synchronizedList(new ArrayList<b_2>());
            this.a = request;
            a(listener);
        }

        void a(b_2 listener) {
            if (listener != null) {
                c.add(listener);
            }
        }

        /**
         * Success only when no error was recorded and a drawable is present.
         */
        boolean a() {
            return d == null && e != null;
        }
    }
}
