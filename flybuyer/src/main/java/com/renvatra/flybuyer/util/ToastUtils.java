/*
 * Shows a message as a short toast through XMToast, with no Context passed.
 */
package com.renvatra.flybuyer.util;

import android.widget.Toast;

import com.jalrodex.common.util.XMToast;

public class ToastUtils {
    public static void showToast(String message) {
        XMToast.makeText(message, Toast.LENGTH_SHORT).show();
    }
}
