package com.jalrodex.common.widget.androidPicker.common.util;

import android.content.res.Resources;

public class ConvertUtils {

    /**
     * dp to pixels on this device's screen.
     */
    public static int toPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }
}
