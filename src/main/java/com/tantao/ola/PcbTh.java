package com.tantao.ola;

import android.content.Context;

/**
 * Initialised once per process by StepApp, with the application, before any screen. The app asks
 * nothing more of it, so it holds nothing.
 */
public class PcbTh {

    public static void init(Context context) {
    }
}
