// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, 3.x/4.x API), which cannot be had: the Weibo
// app is not installed, so nothing is shared, and a sign-in answers as if the user cancelled it.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

/** A Weibo user as the user service answers it in JSON. */
public class User {
    public String screen_name;
    public String profile_image_url;

    /** Null when the text is not a JSON object. */
    public static User parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            User user = new User();
            user.screen_name = object.optString("screen_name");
            user.profile_image_url = object.optString("profile_image_url");
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
