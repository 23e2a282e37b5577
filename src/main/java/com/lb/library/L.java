/*
 * Sends info-level messages straight to Android's Log, with no level check or filtering.
 */
package com.lb.library;

import android.util.Log;

/**
 * The library's log.
 */
public class L {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
