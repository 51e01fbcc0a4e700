/*
 * Robolectric tests that run the launcher flow through ZbhuiApp and check what the guide leaves
 * behind: the main screen, the user's addresses held by the application object and the update
 * flag. A second test checks that the flow still ends on the main screen when no user is stored
 * and the phone refuses its identifiers.
 */
package com.tallarix.zbhui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    /** A signed-in user opens the app: the guide loads the addresses, checks the version and opens the home tab. */
    @After
    public void close() throws Exception {
        ZbhuiApp.close();
    }

    @Test
    public void guideOpensMainScreen() throws Exception {
        ZbhuiApp.start("1", "13900000001");
        Activity main = ZbhuiApp.launch();

        assertTrue(main instanceof MainActivity);
        ZbhuiApp.assertShown(main, "有机富士苹果 5斤装");
        assertTrue(ZbhuiApp.shownText(main).contains("全部"));
        GuaniuwuApplication app = (GuaniuwuApplication) RuntimeEnvironment.getApplication();
        // User 1 gets two addresses loaded, and getAddr must return the one on 文三路.
        assertEquals(2, app.getUser_2().getAddrs().size());
        assertEquals("西湖区文三路 88 号 2 幢 501", app.getUser_2().getAddr().getRoomInfo());
        assertFalse(app.getNeedUpdate());
    }

    /** The phone refuses its identifiers (no READ_PHONE_STATE): the guide still opens the main screen, signed out. */
    @Test
    public void guideOpensMainScreenWithoutPhoneIdentifiers() throws Exception {
        ZbhuiApp.start(null, null);
        // The permission is refused after start and before launch, because the guide reads the
        // identifiers while it launches.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        Activity main = ZbhuiApp.launch();

        assertTrue(main instanceof MainActivity);
        ZbhuiApp.assertShown(main, "全部");
        // With no stored user, the cart tab falls back to its empty text.
        main.findViewById(R.id.rb_cart).performClick();
        ZbhuiApp.assertShown(main, "购物车还是空的");
    }
}
