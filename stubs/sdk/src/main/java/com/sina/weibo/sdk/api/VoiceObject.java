// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, 3.x/4.x API), which cannot be had: the Weibo
// app is not installed, so nothing is shared, and a sign-in answers as if the user cancelled it.
package com.sina.weibo.sdk.api;

public class VoiceObject extends BaseMediaObject {
}
