/*
 * Follows a new phone from LoginActivity into RegisterActivity and checks the user that
 * registration creates. Sign-in with the phone's code starts a register link instead of finishing,
 * and the test builds RegisterActivity from that intent. Nickname, gender and an avatar file
 * handed back as the photo picker's result are filled in before submitting. The store is then
 * checked for the new user, its gender, its uploaded avatar file and its session, and MainActivity
 * must be started.
 */
package com.renvatra.flybuyer.login.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.testing.TestServer;
import com.jalrodex.common.util.UserConfig;
import com.jalrodex.stubserver.Store;
import com.renvatra.flybuyer.MainActivity;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.Screens;
import com.renvatra.flybuyer.login.login.LoginActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An unknown phone's sign-in goes on to registration, which uploads the avatar and creates the user. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void unknownPhoneRegistersWithProfile() throws Exception {
        Store store = TestServer.start().store();
        // Math.random() * 9000 truncates to 0..8999, so the suffix is 1000..9999 and the phone
        // always has 11 digits; for example 0.5 gives 13900005500.
        String phone = "1390000" + (1000 + (int) (Math.random() * 9000));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_number)).setText(phone);
        login.findViewById(R.id.tv_request_verify).performClick();
        Screens.waitFor(() -> store.codes.containsKey(phone));
        ((EditText) login.findViewById(R.id.et_verify)).setText(store.codes.get(phone));
        login.findViewById(R.id.tv_next_step).performClick();
        Intent[] next = new Intent[1];
        // The intent is captured inside the wait because getNextStartedActivity removes it from
        // the recorded queue.
        Screens.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals("register", next[0].getData().getHost());

        Activity register = Robolectric.buildActivity(RegisterActivity.class, next[0]).setup().get();
        ((EditText) register.findViewById(R.id.et_register_nickname)).setText("新买家");
        register.findViewById(R.id.ll_item_gender).performClick();
        // Picking tv_female in the gender dialog is stored as gender 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_female).performClick();
        register.findViewById(R.id.fl_register_avatar).performClick();
        Intent picker = shadowOf(register).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        File photo = File.createTempFile("avatar", ".png");
        // A few bytes starting with the PNG signature stand in for a picked photo.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // The photo paths go back under extra_result as a picker result; the submit button becomes
        // enabled only later, so the test waits before tapping it.
        shadowOf(register).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result", paths));
        Screens.waitFor(() -> register.findViewById(R.id.tv_register_submit).isEnabled());
        register.findViewById(R.id.tv_register_submit).performClick();

        Screens.waitFor(() -> store.find("users", "phone", phone) != null && register.isFinishing());
        JsonObject user = store.find("users", "phone", phone);
        assertEquals("新买家", user.get("name").getAsString());
        assertEquals(2, user.get("gender").getAsInt());
        assertNotNull(store.files.get(user.get("avatar").getAsString()));
        assertEquals(user.get("id").getAsString(), store.sessions.get(UserConfig.getSign()));
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }
}
