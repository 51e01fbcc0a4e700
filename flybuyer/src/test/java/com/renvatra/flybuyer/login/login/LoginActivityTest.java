package com.renvatra.flybuyer.login.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.jalrodex.common.testing.TestServer;
import com.jalrodex.common.util.UserConfig;
import com.jalrodex.stubserver.Store;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign-in with phone and SMS code, its wrong-code answer, and the third-party buttons. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private Store store;
    private LoginActivity login;

    @Before
    public void open() throws Exception {
        store = TestServer.start().store();
        login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://login"))).setup().get();
    }

    /** Types the phone, asks for a code, types code (null: the one the server sent) and taps 登录. */
    private void signIn(String phone, String code) throws Exception {
        ((EditText) login.findViewById(R.id.et_phone_number)).setText(phone);
        login.findViewById(R.id.tv_request_verify).performClick();
        // Waiting for the stored code means the request was answered before anything is typed; a
        // null code then uses that stored one.
        Screens.waitFor(() -> store.codes.containsKey(phone));
        ((EditText) login.findViewById(R.id.et_verify)).setText(code == null ? store.codes.get(phone) : code);
        login.findViewById(R.id.tv_next_step).performClick();
    }

    @Test
    public void phoneAndSmsCodeSignInTheUser() throws Exception {
        signIn("13800000001", null);
        Screens.waitFor(login::isFinishing);
        assertEquals("u1", store.sessions.get(UserConfig.getSign()));
    }

    @Test
    public void wrongCodeIsShownAndSignsNobodyIn() throws Exception {
        // abc cannot match the code sent, so the server refuses it.
        signIn("13800000001", "abc");
        Screens.waitFor(() -> "1:验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // An empty sign means no session was kept on the device.
        assertEquals("", UserConfig.getSign());
    }

    @Test
    public void thirdPartyButtonsSayNotInstalledOrCancelled() throws Exception {
        login.findViewById(R.id.iv_login_qq).performClick();
        assertEquals("取消", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.iv_login_wechat).performClick();
        assertEquals("没有安装微信,请先安装微信!", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.iv_login_sina).performClick();
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.iv_login_alipay).performClick();
        // Alipay's answer comes back through the looper, so it is awaited; the other three toast
        // at once.
        Screens.waitFor(() -> "未授权".equals(ShadowToast.getTextOfLatestToast()));
    }
}
