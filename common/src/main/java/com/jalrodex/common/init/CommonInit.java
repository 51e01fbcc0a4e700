package com.jalrodex.common.init;

import android.content.Context;

import com.jalrodex.common.util.Preferences;

/**
 * Holds the application context for code that has no Context of its own (toasts, dp sizes,
 * SDK factories). BaseApplication calls init first thing in onCreate.
 */
public class CommonInit {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        Preferences.init(appContext);
    }

    public static Context getAppContext() {
        return appContext;
    }
}
