/*
 * Signs in by SMS code and signs out through the user tab, using UserScreens to start the app and
 * follow each started screen. Sign-in starts with no stored user, and the code is read from the
 * in-process server's store instead of a message. Both tests check the server's signedIn flag and
 * the user id that GNWUtil reads from the main screen.
 */
package com.tallarix.zbhui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.tallarix.zbhui.R;
import com.tallarix.zbhui.ZbhuiApp;
import com.tallarix.zbhui.util.GNWUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final UserScreens screens = new UserScreens();

    @After
    public void tearDown() throws Exception {
        screens.destroy();
    }

    /** User tab → 登录 / 注册 → phone, the SMS code from the server's log → signed in: the tab shows the phone. */
    @Test
    public void signsInBySmsCode() throws Exception {
        // Passing null starts the app never signed in.
        Activity main = screens.main(null);
        main.findViewById(R.id.rb_user).performClick();
        UserScreens.tap(main, "登录 / 注册");
        Activity login = screens.next(main, LoginActivity.class);

        ((EditText) login.findViewById(R.id.login_phone)).setText("13900002002");
        login.findViewById(R.id.login_send_code).performClick();
        // The code exists in the store's codes map only once the send request is handled, so the
        // test polls for the phone's key before reading it.
        ZbhuiApp.waitFor(() -> UserScreens.store().codes.containsKey("13900002002"));
        ((EditText) login.findViewById(R.id.login_identify_code)).setText(UserScreens.store().codes.get("13900002002"));
        login.findViewById(R.id.login_submit).performClick();

        ZbhuiApp.waitFor(login::isFinishing);
        ZbhuiApp.assertShown(main, "13900002002");
        assertTrue(UserScreens.user("2002").get("signedIn").getAsBoolean());
        assertEquals("2002", GNWUtil.getBundleUserId(main));
    }

    /** User tab → the phone row → 退出登录: the session ends on the server and the tab offers sign-in again. */
    @Test
    public void signsOut() throws Exception {
        // UserScreens gives uid 2003 the phone 13900002003, which is the text of the row tapped
        // next.
        Activity main = screens.main("2003");
        main.findViewById(R.id.rb_user).performClick();
        UserScreens.tap(main, "13900002003");
        Activity logout = screens.next(main, LogoutActivity.class);
        ZbhuiApp.assertShown(logout, "13900002003");
        logout.findViewById(R.id.user_logout_bt).performClick();

        ZbhuiApp.waitFor(() -> !UserScreens.user("2003").get("signedIn").getAsBoolean());
        ZbhuiApp.assertShown(main, "登录 / 注册");
        assertEquals(null, GNWUtil.getBundleUserId(main));
    }
}
