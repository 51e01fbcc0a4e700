package com.renvatra.flybuyer.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.config.CustomConstant;

/**
 * Backgrounds drawn in the platform's theme colour.
 */
public class BackgroundDrawableUtil {

    /**
     * A rectangle filled with the stored theme colour (the default one when none is stored), with
     * corners of the given radius in px.
     */
    public static Drawable getThemeRectShape(float radius) {
        String color = Preferences.getString("key_mall_theme_color");
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(TextUtils.isEmpty(color) ? CustomConstant.MALL_DEFAULT_THEME_COLOR : color));
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
