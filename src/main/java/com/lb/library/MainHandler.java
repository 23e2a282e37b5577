package com.lb.library;

import android.os.Handler;
import android.os.Looper;

/**
 * The one Handler on the main looper.
 */
public class MainHandler {
    private static Handler sHandler;

    /**
     * Built on the first call; whatever thread posts to it, the work runs on the main thread.
     */
    public static Handler get() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }
}
