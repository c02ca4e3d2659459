package com.bytedance.sdk.adnet.err;

/**
 * Stand-in for the ad SDK's request error (the SDK can't be had): the cause a request failed on.
 */
public class VAdError extends Exception {

    public VAdError(Throwable cause) {
        super(cause);
    }
}
