/*
 * Checks that the deposit screen, opened from a myDeposit link for signed-in user u1, shows the
 * amount still to be returned and the deposit records.
 */
package com.renvatra.flybuyer.mine.deposit;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.renvatra.flybuyer.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 押金: the amount still to be returned and the deposit records. */
@RunWith(RobolectricTestRunner.class)
public class MyDepositActivityTest {

    @Test
    public void showsTheOpenAmountAndTheRecords() throws Exception {
        Screens.signIn("u1");
        Activity deposit = Robolectric.buildActivity(MyDepositActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://myDeposit"))).setup().get();
        View root = deposit.getWindow().getDecorView();
        Screens.waitFor(() -> Screens.find(root, "500.00") != null);
        // The records are asserted only after 500.00 is shown, once the screen has loaded.
        assertNotNull(Screens.find(root, "真丝礼服（租）"));
        assertNotNull(Screens.find(root, "已退还"));
    }
}
