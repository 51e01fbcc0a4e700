// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which cannot be had: WeChat is absent, so
// nothing is ever sent. The base of the requests that IWXAPI.sendReq takes.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
