package com.jalrodex.common.util;

import com.jalrodex.common.network.HttpConnection;

/**
 * The signed-in user's id and sign and the platform id, kept in Preferences and handed to
 * HttpConnection, which sends sign and platform id with every request.
 */
public class UserConfig {
    private static final String KEY_PLATFORM_ID = "key_platform_id";

    /**
     * Hands the stored sign and platform id to HttpConnection (at app start).
     */
    public static void init() {
        HttpConnection.getInstance().setSign(getSign());
        HttpConnection.getInstance().set_platformId(Preferences.getString(KEY_PLATFORM_ID));
    }

    /**
     * Empty or null when nobody is signed in.
     */
    public static String getSign() {
        return Preferences.getString(Preferences.KEY_USER_SIGN);
    }

    /**
     * ("", "") signs the user out.
     */
    public static void setUserInfo(String userId, String sign) {
        Preferences.putString(Preferences.KEY_USER_ID, userId);
        Preferences.putString(Preferences.KEY_USER_SIGN, sign);
        HttpConnection.getInstance().setSign(sign);
    }

    /**
     * The first argument is "" at every call and nothing reads it back; it is not stored.
     */
    public static void setPlatform(String platformName, String platformId) {
        Preferences.putString(KEY_PLATFORM_ID, platformId);
        HttpConnection.getInstance().set_platformId(platformId);
    }
}
