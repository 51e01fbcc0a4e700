package com.jalrodex.common.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

public class FileUtils {

    /**
     * The drawable the context's theme gives the attribute, or null when the theme has none.
     */
    public static Drawable getAttrDrawable(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        Drawable drawable = a.getDrawable(0);
        a.recycle();
        return drawable;
    }
}
