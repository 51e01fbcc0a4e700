package com.jalrodex.common.util;

import android.os.SystemClock;

public class FastClickUtil {
    private static final long INTERVAL = 2000;
    private static long lastTime;

    /**
     * True when the previous call came less than 2 s ago (e.g. the second back press of
     * "press again to exit"). Every call starts a new interval.
     */
    public static boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        boolean fast = lastTime != 0 && now - lastTime < INTERVAL;
        lastTime = now;
        return fast;
    }
}
