package com.bytedance.sdk.adnet.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the ad SDK's request queue (the SDK can't be had): runs each request it is given
 * on a thread of its own pool, off the calling thread.
 */
public class l {
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public void a(Runnable request) {
        executor.execute(request);
    }
}
