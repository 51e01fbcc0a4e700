/*
 * Static shortcuts to the shared UriDispatcher, so callers do not need to fetch its instance.
 */
package com.jalrodex.common.util;

import android.content.Context;
import android.net.Uri;

import com.jalrodex.common.route.UriDispatcher;

/**
 * Opens the screen a URI names (see UriDispatcher).
 */
public class UriDispatcherUtil {

    /**
     * The String and Uri forms pass their argument unchanged to the matching dispatch overload.
     */
    public static void jump(Context context, String uri) {
        UriDispatcher.getInstance().dispatch(context, uri);
    }

    public static void jump(Context context, Uri uri) {
        UriDispatcher.getInstance().dispatch(context, uri);
    }
}
