// Stand-in for Umeng push (com.umeng.message, org.android.agoo.client), which cannot be had: it
// registers nothing and delivers no message.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Builds the notification that shows a pushed message. */
public abstract class UmengMessageHandler {

    public abstract Notification getNotification(Context context, UMessage msg);
}
