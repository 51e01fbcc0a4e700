// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which cannot be had: WeChat is absent, so
// nothing is ever sent. A web page link to share.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
