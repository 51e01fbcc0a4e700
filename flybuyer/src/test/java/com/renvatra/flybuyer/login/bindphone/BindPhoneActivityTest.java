/*
 * Binds a QQ account to an existing phone: the test seeds a user with that phone, opens
 * BindPhoneActivity through a bindPhone link carrying type 1 and the QQ openId, and goes through
 * the SMS code flow with the code read from the store. Success is judged in the store and on the
 * screen: the openId saved under binds, the stored sign mapping to the seeded user, and
 * MainActivity started.
 */
package com.renvatra.flybuyer.login.bindphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jalrodex.common.testing.TestServer;
import com.jalrodex.common.util.UserConfig;
import com.jalrodex.stubserver.Store;
import com.renvatra.flybuyer.MainActivity;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A QQ account with no phone (sign-in answered 1004) is bound to a registered phone and signs in. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    @Test
    public void bindingAKnownPhoneSignsInItsUser() throws Exception {
        Store store = TestServer.start().store();
        JsonObject user = new JsonObject();
        user.addProperty("id", "fbat-bind");
        user.addProperty("phone", "13700000021");
        store.list("users").add(user);
        Activity bind = Robolectric.buildActivity(BindPhoneActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("flybuyer://bindPhone?type=1&openId=qq-open-21&name=Q&avatarUrl=&unionId="))).setup().get();
        ((EditText) bind.findViewById(R.id.et_phone_number)).setText("13700000021");
        bind.findViewById(R.id.tv_request_verify).performClick();
        // The store keeps each sent code by phone; once it appears, the request has been answered
        // and the test can type what the user would receive.
        Screens.waitFor(() -> store.codes.containsKey("13700000021"));
        ((EditText) bind.findViewById(R.id.et_verify)).setText(store.codes.get("13700000021"));
        bind.findViewById(R.id.tv_bind_phone).performClick();

        Screens.waitFor(bind::isFinishing);
        // binds is keyed by the link's type, so type=1 puts the openId under "1".
        assertEquals("qq-open-21", user.getAsJsonObject("binds").get("1").getAsString());
        assertEquals("fbat-bind", store.sessions.get(UserConfig.getSign()));
        assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
    }
}
