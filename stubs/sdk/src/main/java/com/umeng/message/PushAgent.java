// Stand-in for Umeng push (com.umeng.message, org.android.agoo.client), which cannot be had: it
// registers nothing and delivers no message.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void setDebugMode(boolean debugMode) {
    }

    /** The push service cannot be reached: answers at once that registering failed. */
    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", "push service not available");
    }

    public void enable() {
    }

    /** No message ever arrives, so the handler is never called. */
    public void setMessageHandler(UmengMessageHandler handler) {
    }

    /** No notification is ever shown, so the handler is never called. */
    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }

    public void onAppStart() {
    }
}
