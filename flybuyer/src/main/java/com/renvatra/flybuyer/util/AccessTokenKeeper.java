/*
 * Saves a Weibo token's uid and absolute expiry time in private preferences, and restores them.
 * writeAccessToken stores the expiry in milliseconds, and readAccessToken turns it back into a
 * remaining lifetime for Oauth2AccessToken.parseAccessToken.
 */
package com.renvatra.flybuyer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the last Weibo sign-in (uid and expiry) in its own SharedPreferences file.
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
    private static final String KEY_UID = "uid";
    private static final String KEY_EXPIRES_TIME = "expires_time";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_UID, token.getUid())
                .putLong(KEY_EXPIRES_TIME, token.getExpiresTime())
                .apply();
    }

    /**
     * The kept sign-in, or null when none was kept.
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // With no uid key nothing was written, so null is returned instead of a token with an
        // empty uid.
        if (!pref.contains(KEY_UID)) {
            return null;
        }
        Bundle values = new Bundle();
        values.putString("uid", pref.getString(KEY_UID, ""));
        // Turns the stored time into seconds left. An expiry 1,000,000 ms after now gives "1000",
        // and a past expiry gives a negative count.
        values.putString("expires_in", String.valueOf((pref.getLong(KEY_EXPIRES_TIME, 0) - System.currentTimeMillis()) / 1000));
        return Oauth2AccessToken.parseAccessToken(values);
    }
}
