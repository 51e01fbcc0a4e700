/*
 * Tests scanning a recharge card from the wallet tab. The scan helper signs in the user, checks
 * the starting balance, opens the scanner and sends a broadcast carrying the card key as the scan
 * result, then waits for the result dialog to show. The tests then read that dialog's texts by
 * view id and compare the tab's balance with the server's user and card records.
 */
package com.tallarix.zbhui.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.tallarix.zbhui.LocalBroadcastMsg;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.ZbhuiApp;
import com.tallarix.zbhui.user.UserScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    private final UserScreens screens = new UserScreens();

    @After
    public void tearDown() throws Exception {
        screens.destroy();
    }

    /** Wallet → scan a card's QR: the card's 100.00 goes to the balance the tab and the server show. */
    @Test
    public void rechargesWithACard() throws Exception {
        Activity main = scan("2005", "ZB20-CARD-0001");
        assertEquals("￥100.00", dialogText(R.id.recharge_money));
        ZbhuiApp.assertShown(main, "￥115.00");
        // The server keeps money in hundredths: 15.00 + 100.00 = 115.00 is stored as 11500.
        assertEquals(11500, UserScreens.user("2005").get("money").getAsInt());
        // The card is expected to record the uid that redeemed it.
        assertEquals(2005, UserScreens.store().find("zbRechargeCards", "card_key", "ZB20-CARD-0001").get("used_uid").getAsInt());
    }

    /** A card already used: the dialog says so and the balance stays. */
    @Test
    public void refusesAUsedCard() throws Exception {
        Activity main = scan("2006", "ZB20-CARD-0003");
        assertEquals("该充值卡已被使用", dialogText(R.id.recharge_over_desc));
        assertTrue(ZbhuiApp.shownText(main).contains("￥15.00"));
        // A refused card leaves the stored 1500, the same 15.00 checked before the scan.
        assertEquals(1500, UserScreens.user("2006").get("money").getAsInt());
    }

    /** Opens the scanner from the wallet tab as uid (balance 15.00) and hands in what it read (no camera here). */
    private Activity scan(String uid, String cardKey) throws Exception {
        Activity main = screens.main(uid);
        main.findViewById(R.id.rb_wallet).performClick();
        ZbhuiApp.assertShown(main, "￥15.00");
        main.findViewById(R.id.main_wallet_scan_line).performClick();
        Activity capture = screens.next(main, CaptureActivity.class);
        capture.sendBroadcast(new Intent(LocalBroadcastMsg.scan_barrqcode_result_back).putExtra("scan_result", cardKey));
        // Both conditions are polled so that dialogText reads a dialog that is on screen.
        ZbhuiApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return main;
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.getWindow().getDecorView().findViewById(id)).getText().toString();
    }
}
