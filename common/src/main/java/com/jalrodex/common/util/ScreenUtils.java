/*
 * Screen measurements: an instance reads the display metrics of the context it was built with,
 * while dp2px always uses the application context from CommonInit.
 */
package com.jalrodex.common.util;

import android.content.Context;

import com.jalrodex.common.init.CommonInit;

public class ScreenUtils {
    private final Context context;

    private ScreenUtils(Context context) {
        this.context = context;
    }

    public static ScreenUtils instance(Context context) {
        // A new object on each call; nothing is cached.
        return new ScreenUtils(context);
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Rounded to the nearest pixel, with the application context's density.
     */
    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds non-negative values, so 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * CommonInit.getAppContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
