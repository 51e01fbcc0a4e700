// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which cannot be had: WeChat is absent, so
// nothing is ever sent. The message a share request carries.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {
    public String title;
    public String description;
    public IMediaObject mediaObject;
    private Bitmap thumbImage;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public void setThumbImage(Bitmap thumbImage) {
        this.thumbImage = thumbImage;
    }

    /** What a message shows: a web page or an image. */
    public interface IMediaObject {
    }
}
