/*
 * Exercises the settings screen as a fresh signed-in buyer named 旧名字 with gender 2, added to the
 * test server's store before each test. Screens are opened through open, which records each
 * controller in opened so close can shut all of them, and which returns only once the old name is
 * shown. Changes made through the screen are checked on the user JsonObject itself, relying on the
 * server updating that stored entry in place. Navigation is checked through the next started
 * activity.
 */
package com.renvatra.flybuyer.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrodex.common.activity.WebViewActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.testing.TestServer;
import com.jalrodex.common.util.UserConfig;
import com.jalrodex.stubserver.Store;
import com.renvatra.flybuyer.MainActivity;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.Screens;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Settings: the profile shown, gender, avatar and nickname changes, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Incremented before use to give each buyer a distinct id and phone.
     */
    private static int users;
    private Store store;
    private JsonObject user;

    /** A new signed-in buyer 旧名字, female. */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<? extends Activity> controller : opened) {
            Screens.close(controller);
        }
    }

    @Before
    public void signIn() throws Exception {
        store = TestServer.start().store();
        user = new JsonObject();
        user.addProperty("id", "fbat-set" + (++users));
        // The phone is the prefix plus the counter: the third buyer gets 13700000103.
        user.addProperty("phone", "1370000010" + users);
        user.addProperty("name", "旧名字");
        user.addProperty("avatar", "");
        // Gender 2 is shown as 女 and gender 1 as 男, as the gender test expects.
        user.addProperty("gender", 2);
        store.list("users").add(user);
        Screens.signIn(user.get("id").getAsString());
    }

    private Activity open(String uri, Class<? extends Activity> screen) throws Exception {
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(screen, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup();
        opened.add(controller);
        Activity a = controller.get();
        // The old name on screen means the profile has loaded; this also holds for the
        // name-editing screen, which gets the name from its link.
        Screens.waitFor(() -> Screens.find(a.getWindow().getDecorView(), "旧名字") != null);
        return a;
    }

    @Test
    public void profileIsShownAndGenderChanges() throws Exception {
        Activity setting = open("flybuyer://setting", SettingActivity.class);
        assertEquals("1370000010" + users, ((TextView) setting.findViewById(R.id.tv_setting_account)).getText().toString());
        TextView gender = (TextView) setting.findViewById(R.id.tv_setting_gender);
        assertEquals("女", gender.getText().toString());
        setting.findViewById(R.id.ll_setting_gender).performClick();
        // The gender dialog is the latest dialog shown; choosing male must set gender 1 in the
        // store and show 男.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_male).performClick();
        Screens.waitFor(() -> user.get("gender").getAsInt() == 1 && "男".equals(gender.getText().toString()));
    }

    @Test
    public void aboutRowOpensThePlatformsPage() throws Exception {
        Activity setting = open("flybuyer://setting", SettingActivity.class);
        setting.findViewById(R.id.ll_about_us).performClick();
        Intent web = shadowOf(setting).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The about page's address is fetched directly, so what is checked is the content behind
        // the link, not the web screen.
        try (InputStream in = new URL(web.getDataString()).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("飞灯优选"));
        }
    }

    @Test
    public void pickedPhotoBecomesTheAvatar() throws Exception {
        Activity setting = open("flybuyer://setting", SettingActivity.class);
        setting.findViewById(R.id.ll_setting_photo).performClick();
        Intent picker = shadowOf(setting).getNextStartedActivity();
        File photo = File.createTempFile("avatar", ".png");
        // The file starts with the four PNG signature bytes followed by one more byte; only its
        // path is passed back.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1});
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // The picker's result is fed back as if this one photo had been chosen, listed under
        // extra_result.
        shadowOf(setting).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result", paths));
        Screens.waitFor(() -> !user.get("avatar").getAsString().isEmpty());
        // The new avatar value must name an upload that the server kept in store.files.
        assertNotNull(store.files.get(user.get("avatar").getAsString()));
    }

    @Test
    public void newNicknameIsSaved() throws Exception {
        Activity setting = open("flybuyer://setting", SettingActivity.class);
        setting.findViewById(R.id.ll_setting_name).performClick();
        Intent next = shadowOf(setting).getNextStartedActivity();
        // The name screen's link carries the current name as nickName.
        assertEquals("旧名字", next.getData().getQueryParameter("nickName"));
        Activity modify = open(next.getData().toString(), ModifyNameActivity.class);
        ((EditText) modify.findViewById(R.id.et_modify_name)).setText("新名字");
        modify.findViewById(R.id.tv_right).performClick();
        // Saving must both close the name screen and change the stored name.
        Screens.waitFor(() -> modify.isFinishing() && "新名字".equals(user.get("name").getAsString()));
    }

    @Test
    public void nameRowTappedBeforeTheProfileLoadsDoesNotCrash() throws Exception {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://setting"))).create().start();
        opened.add(controller);
        // the profile is requested in onResume, so it has not come yet
        controller.get().findViewById(R.id.ll_setting_name).performClick();
        // Resuming afterwards requests the profile, which must still load and show the old name
        // after the early tap.
        controller.resume().visible();
        Screens.waitFor(() -> Screens.find(controller.get().getWindow().getDecorView(), "旧名字") != null);
    }

    @Test
    public void logoutClearsTheSignAndOpensTheFirstTab() throws Exception {
        Activity setting = open("flybuyer://setting", SettingActivity.class);
        setting.findViewById(R.id.btn_setting_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        // The sign is checked at once after confirming, with no waiting.
        assertEquals("", UserConfig.getSign());
        Intent main = shadowOf(setting).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A default of -1 tells a missing tab extra apart from tab 0.
        assertEquals(0, main.getIntExtra(UriDispatcher.EXTRA_TAB_ID, -1));
    }
}
