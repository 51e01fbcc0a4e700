// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, 3.x/4.x API), which cannot be had: the Weibo
// app is not installed, so nothing is shared, and a sign-in answers as if the user cancelled it.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/** What a Weibo message shows. */
public abstract class BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    private Bitmap thumbImage;

    public void setThumbImage(Bitmap thumbImage) {
        this.thumbImage = thumbImage;
    }
}
