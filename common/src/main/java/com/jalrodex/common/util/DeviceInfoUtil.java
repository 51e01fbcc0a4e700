/*
 * Both public getters read the package info of the context's own package through one private
 * lookup, and a failed lookup gives a default value instead of an exception.
 */
package com.jalrodex.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's own version, from its package info ("" and 0 if the package cannot be read).
 */
public class DeviceInfoUtil {

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // A null versionName also becomes "", so this getter never returns null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flag 0 asks only for the basic fields; NameNotFoundException is the only failure
            // turned into null, and any other exception reaches the caller.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
