package com.bytedance.sdk.adnet.core;

import com.bytedance.sdk.adnet.err.VAdError;

/**
 * Stand-in for the ad SDK's response (the SDK can't be had): the result in a, or the error in c.
 */
public class m<T> {
    public final T a;
    public final VAdError c;

    public m(T result, VAdError error) {
        this.a = result;
        this.c = error;
    }
}
