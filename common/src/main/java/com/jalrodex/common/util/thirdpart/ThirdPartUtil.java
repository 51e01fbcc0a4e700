/*
 * Two static helpers for the QQ chat app: one checks whether either listed package is installed,
 * and the other opens a chat through the app's URI scheme.
 */
package com.jalrodex.common.util.thirdpart;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class ThirdPartUtil {
    private static final String[] QQ_PACKAGES = {"com.tencent.mobileqq", "com.tencent.tim"};

    /**
     * True when QQ (or TIM) is installed.
     */
    public static boolean isQQClientAvailable(Context context) {
        PackageManager pm = context.getPackageManager();
        // Packages are tried in order; the first one found returns true, and a
        // NameNotFoundException just moves on to the next.
        for (String pkg : QQ_PACKAGES) {
            try {
                pm.getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not this one
            }
        }
        return false;
    }

    /**
     * Opens a QQ chat with the given number.
     */
    public static void startQQ(Context context, String qq) {
        // startActivity throws ActivityNotFoundException when no installed app handles this
        // scheme, so callers can check isQQClientAvailable first.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        context.startActivity(intent);
    }
}
