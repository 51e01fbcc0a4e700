// Stand-in for Umeng push (com.umeng.message, org.android.agoo.client), which cannot be had: it
// registers nothing and delivers no message.
package com.umeng.message.entity;

/** A pushed message. */
public class UMessage {
    public String custom;
    public String title;
    public String text;
    public String ticker;
}
