/*
 * Coalesces image loads by cache key. Each call posts a start callback to the main thread, then a
 * pool thread computes the key and does one of three things: it serves a memory-cache hit straight
 * to the listener on the main thread, attaches the listener to a PendingLoad already in flight, or
 * creates a PendingLoad and enqueues a new request. The request's callbacks find the PendingLoad
 * by key. Raw data goes to every listener still attached, while success or failure removes the
 * entry and deliver() hands each listener its own c result. Because the entry is removed before
 * delivery, a later load of the same key starts a new request rather than joining a finished one.
 */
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
 * share one pending entry in pendingLoads.
 */
public class b {
    /**
     * Receives each new request through a() as the last step of load(); shared by every load made
     * through this instance.
     */
    private final l requestQueue;
    private final ExecutorService executor;
    private final Handler mainHandler;
    /**
     * Holds a key only between the put in load() and the remove in the success or failure
     * callback. The synchronized wrapper makes each get, put and remove atomic across the pool
     * thread and the callback thread.
     */
    private final Map<String, PendingLoad> pendingLoads;

    public b(l requestQueue) {
        this.executor = Executors.newCachedThreadPool();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.pendingLoads = Collections.synchronizedMap(new HashMap<>());
        this.requestQueue = requestQueue;
    }

    /**
     * Same as the five-argument overload with CENTER_INSIDE scaling, and that scale type also goes
     * into the cache key.
     */
    public void a(final String url, final ImageListener listener, final int maxWidth, final int maxHeight) {
        a(url, listener, maxWidth, maxHeight, ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * Returns at once, because both steps are only scheduled: the start callback always runs on
     * the main thread, and the lookup runs later on a pool thread. A null listener skips the start
     * post but still triggers the load.
     */
    public void a(final String url, final ImageListener listener, final int maxWidth, final int maxHeight, final ImageView.ScaleType scaleType) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.a();
                    }
                }
            });
        }


        executor.execute(new Runnable() {
            @Override
            public void run() {
                load(url, listener, maxWidth, maxHeight, scaleType);
            }
        });
    }

    /**
     * Runs on a pool thread, never on the main thread, one load at a time, so that a second load of
     * a key finds the first one's pending entry.
     */
    private synchronized void load(final String url, final ImageListener listener, final int maxWidth, final int maxHeight, final ImageView.ScaleType scaleType) {
        // The key is built from all four request parameters. Every later step (cache lookup,
        // pending entry, result objects) uses this key rather than the url.
        final String cacheKey = com.bytedance.sdk.openadsdk.f.a.a.a().a(url, maxWidth, maxHeight, scaleType);

        // Check memory cache
        final com.bytedance.sdk.openadsdk.f.a.a.CachedImage cachedImage = com.bytedance.sdk.openadsdk.f.a.a.a().b(cacheKey);
        // All three must be non-null to count as a hit; a cached entry missing either part is
        // treated as a miss and fetched again.
        if (cachedImage != null && cachedImage.a != null && cachedImage.b != null) {
            final c result = new c(cachedImage.a, listener, cacheKey, url);
            // On a hit, the raw-data callback fires before the result callback, and pendingLoads
            // is never touched.
            mainHandler.post(new Runnable() {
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
        PendingLoad pending = pendingLoads.get(cacheKey);
        // A load for this key is already in flight, so only the listener is attached and no second
        // request is built; its data and result callbacks come from the first request. A null
        // listener is dropped by add(), making this call a no-op.
        if (pending != null) {
            pending.add(listener);
            return;
        }

        // Create new request
        final com.bytedance.sdk.openadsdk.f.a.c request = newRequest(url, maxWidth, maxHeight, scaleType, cacheKey);

        final PendingLoad newPending = new PendingLoad(request, listener);

        // Store pending request, before the queue can finish it
        pendingLoads.put(cacheKey, newPending);

        requestQueue.a(request);
    }

    /**
     * Builds the request with RGB_565 decoding and a callback keyed only by cacheKey. The callback
     * never captures a listener, so listeners attached later through PendingLoad.add() are reached
     * too.
     */
    private com.bytedance.sdk.openadsdk.f.a.c newRequest(final String url, final int maxWidth, final int maxHeight, final ImageView.ScaleType scaleType, final String cacheKey) {
        return new com.bytedance.sdk.openadsdk.f.a.c(url, new com.bytedance.sdk.openadsdk.f.a.c.a() {
            @Override
            public void a(String s, byte[] arr) {
                // Uses get, not remove, because the entry must survive until the success or
                // failure callback removes it. If the entry is already gone, the data is dropped.
                PendingLoad pending = b.this.pendingLoads.get(cacheKey);
                if (pending != null) {
                    // Locks the synchronized list so an add() from load() cannot change it while
                    // it is being iterated.
                    synchronized (pending.listeners) {
                        for (ImageListener listener : pending.listeners) {
                            if (listener != null) {
                                listener.a(s, arr);
                            }
                        }
                    }
                }
            }

            @Override
            public void a(m<Drawable> response) {
                // remove returns null once the entry is gone, so a second completion for the same
                // key delivers nothing.
                PendingLoad pending = b.this.pendingLoads.remove(cacheKey);
                if (pending != null) {
                    pending.response = response;
                    // If the value here is null, succeeded() returns false and listeners get b()
                    // with a null error.
                    pending.drawable = response.a;
                    b.this.deliver(cacheKey, url, pending);
                }
            }

            @Override
            public void b(m<Drawable> response) {
                PendingLoad pending = b.this.pendingLoads.remove(cacheKey);
                if (pending != null) {
                    pending.response = response;
                    // The drawable stays null on this path, so succeeded() is false even when the
                    // error copied here is null.
                    pending.error = response.c;
                    b.this.deliver(cacheKey, url, pending);
                }
            }
        }, maxWidth, maxHeight, scaleType, Bitmap.Config.RGB_565);
    }

    /**
     * Each listener gets its own c, built with that listener, the key and the url: the drawable
     * constructor on success, otherwise the error constructor. These calls run on whatever thread
     * invoked the request callback, not through mainHandler.
     */
    private void deliver(final String cacheKey, final String url, final PendingLoad pending) {
        if (pending == null) {
            return;
        }

        final boolean success = pending.succeeded();
        if (pending.listeners != null) {
            // Notify all waiting listeners
            for (final ImageListener listener : pending.listeners) {
                if (listener != null) {
                    if (success) {
                        listener.a(new c(pending.drawable, listener, cacheKey, url));
                    } else {
                        listener.b(new c(pending.error, listener, cacheKey, url));
                    }
                }
            }

            // Clear list after notification
            pending.listeners.clear();
        }
    }

    /**
     * Returns a new instance on each call, with every callback doing nothing, for use wherever a
     * non-null ImageListener is needed.
     */
    public static a a() {
        return new a();
    }


    /**
     * a() is posted to the main thread before loading is scheduled. On a cache hit, the raw-data
     * call and then a(c) follow on the main thread. Otherwise, any raw-data calls come before the
     * single final a(c) or b(c) from deliver().
     */
    public static interface ImageListener {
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
    static class a implements ImageListener {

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
     * Each constructor sets one of drawable and error and forces the other to null. A result
     * therefore carries either an image or an error, tagged with the listener, cache key and url
     * it was built for.
     */
    public static class c {
        private final Drawable drawable;
        private final ImageListener listener;
        private final String cacheKey;
        private final String imageUrl;
        private final VAdError error;

        public c(Drawable drawable, ImageListener listener, String cacheKey, String imageUrl) {
            this.drawable = drawable;
            this.listener = listener;
            this.cacheKey = cacheKey;
            this.imageUrl = imageUrl;
            this.error = null;
        }

        public c(VAdError error, ImageListener listener, String cacheKey, String imageUrl) {
            this.error = error;
            this.listener = listener;
            this.cacheKey = cacheKey;
            this.imageUrl = imageUrl;
            this.drawable = null;
        }

    }

    /**
     * State for one in-flight key: the listeners to notify and, once the request completes, its
     * response plus the drawable or error that deliver() checks through succeeded().
     */
    static class PendingLoad {
        List<ImageListener> listeners;
        com.bytedance.sdk.openadsdk.f.a.c request;
        m response;
        VAdError error;
        Drawable drawable;

        public PendingLoad(com.bytedance.sdk.openadsdk.f.a.c request, ImageListener listener) {
            // Synchronized because load() may append to it while a request callback iterates it.
            this.listeners = Collections.synchronizedList(new ArrayList<ImageListener>());
            this.request = request;
            add(listener);
        }

        /**
         * Null listeners are skipped, so a pending load started with a null listener can have an
         * empty list.
         */
        void add(ImageListener listener) {
            if (listener != null) {
                listeners.add(listener);
            }
        }

        boolean succeeded() {
            return error == null && drawable != null;
        }
    }
}
