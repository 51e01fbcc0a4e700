/*
 * Checks the user-centre rows for user 2001: red packets, followed shops, the about page with its
 * agreement link, and the customer-service call. The open helper starts the app, switches to the
 * user tab, taps a row by its text and expects the given screen class to start. The call test
 * repeats those steps itself, since its window is a popup.
 */
package com.tallarix.zbhui.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.tallarix.zbhui.R;
import com.tallarix.zbhui.ZbhuiApp;
import com.tallarix.zbhui.homepage.ShopInfoActivity;
import com.tallarix.zbhui.homepage.ShowAdUrlActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    private final UserScreens screens = new UserScreens();

    @After
    public void tearDown() throws Exception {
        screens.destroy();
    }

    /** 我的红包: the red packets the server holds for the user, face value and rule. */
    @Test
    public void listsMyRedPackets() throws Exception {
        Activity bonuses = open("我的红包", BonusListActivity.class);
        ZbhuiApp.assertShown(bonuses, "满80元可用");
        ZbhuiApp.assertShown(bonuses, "2024-09-30到期");
        String shown = ZbhuiApp.shownText(bonuses);
        // Each face value must be followed by a newline, so 10 and 5 have to end a line of the
        // shown text rather than appear anywhere inside it.
        assertEquals(true, shown.contains("10\n") && shown.contains("5\n"));
    }

    /** 我的爱店: the shops the user follows; a tap opens that shop. */
    @Test
    public void listsFollowedShops() throws Exception {
        Activity shops = open("我的爱店", UserShopCollectionActivity.class);
        ZbhuiApp.assertShown(shops, "鲜果时光");
        UserScreens.tap(shops, "好邻居租赁");
        Activity shop = screens.next(shops, ShopInfoActivity.class);
        // getIntExtra falls back to 0, so a missing sid fails this as surely as a wrong one.
        assertEquals(3, shop.getIntent().getIntExtra("sid", 0));
    }

    /** 关于我们: the mail from get_app_cfg; 用户协议 opens the agreement's address. */
    @Test
    public void showsAboutAndAgreement() throws Exception {
        Activity about = open("关于我们", AboutActivity.class);
        ZbhuiApp.assertShown(about, "service@zbhui.example");
        about.findViewById(R.id.protocol).performClick();
        Activity page = screens.next(about, ShowAdUrlActivity.class);
        // The extra carries the agreement's title and address joined by a dollar sign.
        assertEquals("示例商城协议$https://www.zbhui.example/about.html", page.getIntent().getStringExtra("advert_url"));
    }

    /** 联系客服: the window shows the service number from get_app_cfg; 呼叫 dials it. */
    @Test
    public void callsCustomerService() throws Exception {
        Activity main = screens.main("2001");
        main.findViewById(R.id.rb_user).performClick();
        UserScreens.tap(main, "联系客服");
        // A one-slot array lets the lambda hand out the popup it found, since a lambda can only
        // capture effectively final locals.
        PopupWindow[] window = new PopupWindow[1];
        ZbhuiApp.waitFor(() -> (window[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        window[0].getContentView().findViewById(R.id.user_call_ok).performClick();

        // The dial intent is expected as the next one started from the main screen.
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());
    }

    private <T extends Activity> T open(String row, Class<T> screen) throws Exception {
        Activity main = screens.main("2001");
        main.findViewById(R.id.rb_user).performClick();
        UserScreens.tap(main, row);
        return screens.next(main, screen);
    }
}
