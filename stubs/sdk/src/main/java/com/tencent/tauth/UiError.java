// Stand-in for the QQ sign-in SDK (com.tencent.tauth, com.tencent.connect), which cannot be had:
// there is no QQ session, and a login answers as if the user cancelled it.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;
}
