/*
 * Robolectric test of filing a rental return from start to finish. It clones a seeded order and
 * opens the return screen for the clone. It then picks the shop's address in the address screen
 * and answers the image picker with a photo path. Finally it fills in the waybill and refund
 * fields and submits. The record the server stores under rentReturns is then read back and checked
 * field by field.
 */
package com.renvatra.flybuyer.rent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jalrodex.common.testing.TestServer;
import com.jalrodex.stubserver.Store;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.Screens;
import com.renvatra.flybuyer.rent._return.RentReturnActivity;
import com.renvatra.flybuyer.rent._return.ReturnAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** 归还: send a rented item back to the shop's return address, with a photo and the deposit's refund account. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class RentReturnTest {

    @Test
    public void returnIsKeptWithAddressPhotoAndAccount() throws Exception {
        Store store = TestServer.start().store();
        // A deep copy under a new id gives the test its own order, so the return it files leaves
        // the seed's fbpr1 untouched.
        JsonObject order = store.byId("orders", "fbpr1").deepCopy();
        order.addProperty("id", "fbpr-t1");
        store.list("orders").add(order);
        // Signs in as u1 before the screen is built, so its requests carry that user.
        Screens.signIn("u1");
        ActivityController<RentReturnActivity> c = Robolectric.buildActivity(RentReturnActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://rentReturn?orderId=fbpr-t1"))).setup();
        RentReturnActivity screen = c.get();
        View root = screen.getWindow().getDecorView();
        // Waits until the refund account block is shown before tapping anything.
        Screens.waitFor(() -> screen.findViewById(R.id.ll_account_info).isShown());

        screen.findViewById(R.id.vs_rent_return).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        // The address picker is opened by a link that carries the same order id.
        assertEquals("flybuyer://rentReturnAddress?orderId=fbpr-t1", pick.getData().toString());
        // The picker is built from that intent while the return screen stays open behind it.
        ActivityController<ReturnAddressActivity> a = Robolectric.buildActivity(ReturnAddressActivity.class, pick).setup();
        View list = a.get().getWindow().getDecorView();
        Screens.waitFor(() -> Screens.find(list, "收件人: 王建国 13800000002") != null);
        ((View) Screens.find(list, "收件人: 王建国 13800000002").getParent()).performClick();
        // The choice appears on the return screen straight away, with no activity result fed back
        // here. The return screen labels the name with its own prefix.
        assertEquals("收货人: 王建国 13800000002", ((android.widget.TextView) screen.findViewById(R.id.tv_rent_return_name)).getText().toString());

        // The photo is a temp file that begins with the PNG signature bytes; only its path is
        // handed to the screen.
        File photo = File.createTempFile("return", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // Opens the image picker; the intent it starts is answered below.
        screen.findViewById(R.id.iv_rent_return_selectiv).performClick();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // Answers the picker with RESULT_OK and the chosen paths under extra_result, the key the
        // screen reads.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("extra_result", paths));
        // One path yields one thumbnail in the image frame.
        Screens.waitFor(() -> ((ViewGroup) screen.findViewById(R.id.fl_rent_return_image)).getChildCount() == 1);

        ((EditText) screen.findViewById(R.id.et_rent_return_waybillnum)).setText("SF5566778899");
        ((EditText) screen.findViewById(R.id.et_rent_return_commpanyname)).setText("顺丰速运");
        ((EditText) screen.findViewById(R.id.et_rent_return_shopintro)).setText("完好无损");
        ((EditText) screen.findViewById(R.id.et_ali_name)).setText("林小雨");
        ((EditText) screen.findViewById(R.id.et_ali_account)).setText("13800000001");
        // Submitting sends the return and finishes the screen.
        screen.findViewById(R.id.btn_rent_return_commit).performClick();
        Screens.waitFor(screen::isFinishing);
        JsonObject back = store.find("rentReturns", "orderId", "fbpr-t1");
        // The stored return keeps the chosen address's id, and the waybill number is stored as
        // identity.
        assertEquals("fbpra1", back.get("addressId").getAsString());
        assertEquals("SF5566778899", back.get("identity").getAsString());
        // Exactly the one picked image is stored.
        assertEquals(1, back.getAsJsonArray("images").size());
        // The et_ali_* fields are stored as userAccount type "1", together with the entered
        // account.
        assertEquals("1", back.getAsJsonObject("userAccount").get("type").getAsString());
        assertEquals("13800000001", back.getAsJsonObject("userAccount").get("account").getAsString());
        a.destroy();
        c.destroy();
    }
}
