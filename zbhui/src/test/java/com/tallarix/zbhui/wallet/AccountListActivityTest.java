/*
 * Opens the wallet's statement screen as user 2004 and checks that it groups entries under month
 * headers, newest month first, with signed amounts.
 */
package com.tallarix.zbhui.wallet;

import android.app.Activity;

import com.tallarix.zbhui.R;
import com.tallarix.zbhui.ZbhuiApp;
import com.tallarix.zbhui.user.UserScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountListActivityTest {

    private final UserScreens screens = new UserScreens();

    @After
    public void tearDown() throws Exception {
        screens.destroy();
    }

    /** Wallet → 账户明细: the user's entries by month, newest first, spending with "-". */
    @Test
    public void showsTheStatementByMonth() throws Exception {
        Activity main = screens.main("2004");
        main.findViewById(R.id.rb_wallet).performClick();
        main.findViewById(R.id.main_wallet_account).performClick();
        Activity accounts = screens.next(main, AccountListActivity.class);

        ZbhuiApp.assertShown(accounts, "2024年06月");
        String shown = ZbhuiApp.shownText(accounts);
        int june = shown.indexOf("2024年06月");
        int may = shown.indexOf("2024年05月");
        // indexOf gives -1 for an absent header, so a missing May also fails: with June at 0 and
        // May at -1, may < june holds and the shown text is thrown.
        if (may < june || !shown.contains("邻里粮油店订单\n06-02 14:30\n- ￥64.80") || !shown.contains("+ ￥100.00")) {
            throw new AssertionError(shown);
        }
    }
}
