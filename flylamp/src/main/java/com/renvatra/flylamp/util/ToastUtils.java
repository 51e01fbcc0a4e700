package com.renvatra.flylamp.util;

import com.jalrodex.common.util.XMToast;

/**
 * A short toast on the application context.
 */
public class ToastUtils {

    public static void show(String text) {
        XMToast.showShortToast(text);
    }
}
