// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which cannot be had: WeChat is absent, so
// nothing is ever sent. A share request: scene 0 is a chat, 1 the moments timeline.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;
    }
}
