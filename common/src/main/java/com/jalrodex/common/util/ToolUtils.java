/*
 * Reads the system's free-memory figure through ActivityManager.
 */
package com.jalrodex.common.util;

import android.app.ActivityManager;
import android.content.Context;

public class ToolUtils {

    /**
     * Memory the system has available, in bytes.
     */
    public static long getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the passed MemoryInfo in place, so each call makes a fresh object
        // and reads availMem from it afterwards.
        am.getMemoryInfo(info);
        return info.availMem;
    }
}
