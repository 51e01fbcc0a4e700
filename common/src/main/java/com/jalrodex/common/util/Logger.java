/*
 * Thin wrappers over android.util.Log: the one-argument forms use the shared tag, and e(tag, msg)
 * uses the caller's own tag.
 */
package com.jalrodex.common.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "jalrodex";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
