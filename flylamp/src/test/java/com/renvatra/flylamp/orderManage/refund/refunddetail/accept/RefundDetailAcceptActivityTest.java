/*
 * Tests accepting a refund on order floo1 in two ways. The first reaches
 * RefundDetailAcceptActivity from the order detail's refund label and fills in the amount, a note
 * and a photo from the image picker. It then checks the refund, its records and the order line in
 * the test store. The second opens the screen directly and submits it empty to check the
 * validation toast.
 */
package com.renvatra.flylamp.orderManage.refund.refunddetail.accept;

import static com.renvatra.flylamp.FlylampTesting.await;
import static com.renvatra.flylamp.ShopTesting.next;
import static com.renvatra.flylamp.ShopTesting.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jalrodex.common.testing.TestServer;
import com.renvatra.flylamp.R;
import com.renvatra.flylamp.ShopTesting;
import com.renvatra.flylamp.orderManage.detail.OrderDetailActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RefundDetailAcceptActivityTest {

    @After
    public void close() {
        ShopTesting.closeAll();
    }

    /** From the order's refund label the owner agrees to part of the refund with a proof photo. */
    @Test
    public void agreesToTheRefund() throws Exception {
        OrderDetailActivity detail = open(OrderDetailActivity.class, "zbhdis://orderDetail?orderId=floo1");
        await(() -> ShopTesting.text(detail, "退款申请中") != null);
        ShopTesting.text(detail, "退款申请中").performClick();
        // next returns the activity that the detail screen's tap started.
        RefundDetailAcceptActivity activity = next(detail, RefundDetailAcceptActivity.class);
        ((EditText) activity.findViewById(R.id.et_refund_amount)).setText("100");
        ((EditText) activity.findViewById(R.id.et_refund_desc)).setText("少退运费");
        activity.findViewById(R.id.iv_take_pic).performClick();
        // Robolectric records the picker intent instead of launching it, and max_num shows the
        // picker allows at most 3 images.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(3, picker.getIntExtra("max_num", 0));
        // A real file is created so the path handed back points at existing content; the bytes are
        // arbitrary.
        File photo = File.createTempFile("proof", ".png");
        Files.write(photo.toPath(), new byte[]{4, 5, 6});
        // Feeds the picker's answer straight back to the activity as RESULT_OK, with the photo
        // path in a list under extra_result.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("extra_result", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        activity.findViewById(R.id.tv_submit).performClick();
        JsonObject refund = TestServer.start().store().byId("refunds", "flor1");
        // The store's status becomes 3 after acceptance, and the activity finishing is awaited
        // together with it.
        await(() -> refund.get("status").getAsInt() == 3 && activity.isFinishing());
        // The entered 100 is stored with two decimals, as 100.00.
        assertEquals("100.00", refund.get("refundPrice").getAsString());
        // The second record holds the single uploaded image.
        JsonObject record = refund.getAsJsonArray("records").get(1).getAsJsonObject();
        assertEquals(1, record.getAsJsonArray("images").size());
        assertEquals("退款成功", TestServer.start().store().byId("orders", "floo1").getAsJsonArray("lines").get(0).getAsJsonObject().get("refundStatus").getAsString());
    }

    /** An empty amount is caught before anything is sent. */
    @Test
    public void asksForTheAmount() throws Exception {
        RefundDetailAcceptActivity activity = open(RefundDetailAcceptActivity.class, "zbhdis://refundAccept?orderId=floo1");
        // With no amount, submitting must only show the toast and keep the screen open.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("退款金额不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
