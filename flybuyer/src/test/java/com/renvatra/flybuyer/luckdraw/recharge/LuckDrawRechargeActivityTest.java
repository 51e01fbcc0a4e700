/*
 * Tests the top-up screen as user u1, watching the luckCharges list in the test server's store.
 * The first test taps the 50 preset and 立即充值, then checks that one unpaid charge of 50 is stored
 * and that the cashier link carries its id with type=charge. It then builds the records screen
 * from the intent 充值记录 started and waits for the +50 entry. The second test types into the amount
 * box and clears it before tapping the preset again, and checks that the preset amount is what
 * gets charged.
 */
package com.renvatra.flybuyer.luckdraw.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalrodex.common.testing.TestServer;
import com.jalrodex.stubserver.Store;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.Screens;
import com.renvatra.flybuyer.luckdraw.recharge.records.LuckDrawRechargeRecordsActivity;
import com.renvatra.flybuyer.luckdraw.recharge.submit.LuckDrawRechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** 充值 (flybuyer://charge, the mine tab's header button): a top-up goes to the cashier; the records list the coins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class LuckDrawRechargeActivityTest {

    @Test
    public void aTopUpGoesToTheCashierAndTheRecordsListTheCoins() throws Exception {
        Screens.signIn("u1");
        Store store = TestServer.start().store();
        ActivityController<LuckDrawRechargeActivity> controller = Robolectric.buildActivity(LuckDrawRechargeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://charge"))).setup();
        Activity charge = controller.get();
        View root = charge.getWindow().getDecorView();
        // The presets load after setup, so tapping waits until the 50 label is on screen.
        Screens.waitFor(() -> Screens.find(root, "50") != null);
        Screens.find(root, "50").performClick();
        Screens.find(root, "立即充值").performClick();
        // The test keeps the array the store returned and polls its size, expecting exactly one
        // charge for this single tap.
        JsonArray charges = store.list("luckCharges");
        Screens.waitFor(() -> charges.size() == 1);
        JsonObject topUp = charges.get(0).getAsJsonObject();
        assertEquals(50, topUp.get("amount").getAsInt());
        // A new charge is stored unpaid; payment is left to the cashier screen the link opens.
        assertFalse(topUp.get("paid").getAsBoolean());
        Screens.waitFor(() -> shadowOf(charge).peekNextStartedActivity() != null);
        assertEquals(Uri.parse("flybuyer://cashier?orders=" + topUp.get("id").getAsString() + "&type=charge"),
                shadowOf(charge).getNextStartedActivity().getData());

        Screens.find(root, "充值记录").performClick();
        // The intent 充值记录 started is used as is to build the records activity, so it gets the same
        // link and extras.
        Intent records = shadowOf(charge).getNextStartedActivity();
        ActivityController<LuckDrawRechargeRecordsActivity> list = Robolectric.buildActivity(LuckDrawRechargeRecordsActivity.class, records).setup();
        View listRoot = list.get().getWindow().getDecorView();
        // Both texts must show before the list counts as loaded; +50 is the top-up just made.
        Screens.waitFor(() -> Screens.find(listRoot, "+50") != null && Screens.find(listRoot, "2024-01") != null);
        list.destroy();
        controller.destroy();
    }

    /** A preset tapped again after typing in the box and clearing it is the amount topped up. */
    @Test
    public void aPresetTappedAgainAfterClearingTheBoxIsToppedUp() throws Exception {
        Screens.signIn("u1");
        JsonArray charges = TestServer.start().store().list("luckCharges");
        ActivityController<LuckDrawRechargeActivity> controller = Robolectric.buildActivity(LuckDrawRechargeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://charge"))).setup();
        View root = controller.get().getWindow().getDecorView();
        Screens.waitFor(() -> Screens.find(root, "50") != null);
        Screens.find(root, "50").performClick();
        EditText box = root.findViewById(R.id.et_number);
        // Typing 3 and then clearing it puts the screen through its typed-amount path and leaves
        // the box empty.
        box.setText("3");
        box.setText("");
        // Tapping the preset again after the box is cleared must make 50 the amount, so the
        // assertion below expects 50 and not 3 or nothing.
        Screens.find(root, "50").performClick();
        Screens.find(root, "立即充值").performClick();
        // A single tap on 立即充值 should store exactly one charge.
        Screens.waitFor(() -> charges.size() == 1);
        assertEquals(50, charges.get(0).getAsJsonObject().get("amount").getAsInt());
        controller.destroy();
    }
}
