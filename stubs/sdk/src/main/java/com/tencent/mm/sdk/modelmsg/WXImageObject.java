// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which cannot be had: WeChat is absent, so
// nothing is ever sent. An image to share.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    private final Bitmap bitmap;

    public WXImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
