/*
 * makeText returns the Toast unshown so the caller can adjust it, while the two show helpers
 * create and show a new Toast in one call with short or long duration.
 */
package com.jalrodex.common.util;

import android.widget.Toast;

import com.jalrodex.common.init.CommonInit;

/**
 * Toasts on the application context, so callers need no Context.
 */
public class XMToast {

    public static Toast makeText(CharSequence text, int duration) {
        return Toast.makeText(CommonInit.getAppContext(), text, duration);
    }

    /**
     * resId is a string resource id, resolved against the application context.
     */
    public static Toast makeText(int resId, int duration) {
        return Toast.makeText(CommonInit.getAppContext(), resId, duration);
    }

    public static void showShortToast(String text) {
        makeText(text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String text) {
        makeText(text, Toast.LENGTH_LONG).show();
    }
}
