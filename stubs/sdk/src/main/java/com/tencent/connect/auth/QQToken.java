// Stand-in for the QQ sign-in SDK (com.tencent.tauth, com.tencent.connect), which cannot be had:
// there is no QQ session, and a login answers as if the user cancelled it. The token of a session.
package com.tencent.connect.auth;

public class QQToken {
}
