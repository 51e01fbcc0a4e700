// Stand-in for Umeng push (com.umeng.message, org.android.agoo.client), which cannot be had: it
// registers nothing and delivers no message.
package org.android.agoo.client;

import android.content.Context;

public class BaseRegistrar {

    /** The device is never registered, so its registration id is empty. */
    public static String getRegistrationId(Context context) {
        return "";
    }
}
