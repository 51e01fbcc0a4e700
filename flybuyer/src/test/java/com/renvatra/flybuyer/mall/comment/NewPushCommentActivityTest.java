/*
 * Exercises the screen that reviews a delivered order. Each test calls open(), which puts a fresh
 * buyer and a copy of seed order fbo1001 into the stub server's store. It rewrites the copy into
 * an order for SKU fbk7 waiting for a review, signs the buyer in and builds the screen from the
 * review link; close() then tears it down. Results are read back from the store: the order's
 * status and, through comment(), the comment filed for that order.
 */
package com.renvatra.flybuyer.mall.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.testing.TestServer;
import com.jalrodex.stubserver.Store;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** Reviewing an order that waits for a review, as its "评价" button link opens the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NewPushCommentActivityTest {

    /**
     * Shared by all tests in the JVM, so each open() makes a new id: fitcmt1, then fitcmt2, and so
     * on.
     */
    private static int users;
    private Store store;
    private JsonObject order;
    private ActivityController<? extends Activity> controller;
    private Activity activity;
    private View root;

    /** A new signed-in buyer with a delivered order of 珍珠耳钉 (status 4) opens flybuyer://mallComment. */
    private void open() throws Exception {
        open(NewPushCommentActivity.class);
        Screens.waitFor(() -> root.findViewById(R.id.et_comment) != null && root.findViewById(R.id.rb_post) != null);
    }

    /** As open(), but on the screen given, built with the same link. */
    private void open(Class<? extends Activity> screen) throws Exception {
        store = TestServer.start().store();
        String userId = "fitcmt" + (++users);
        JsonObject user = new JsonObject();
        user.addProperty("id", userId);
        user.addProperty("name", "测试买家");
        store.list("users").add(user);
        // deepCopy leaves the seed order itself untouched; only the copy's id, buyer, status and
        // first line change.
        order = store.byId("orders", "fbo1001").deepCopy();
        order.addProperty("id", userId + "o");
        order.addProperty("userId", userId);
        // Status 4 is the state these tests start from; a successful submit moves it to 5.
        order.addProperty("status", "4");
        // Only the first line changes; any further lines of the seed order keep their goods.
        JsonObject line = order.getAsJsonArray("lines").get(0).getAsJsonObject();
        line.addProperty("skuId", "fbk7");
        line.addProperty("itemId", "fbi7");
        line.addProperty("title", "珍珠耳钉");
        line.addProperty("image", "item_fbi7.png");
        store.list("orders").add(order);
        Screens.signIn(userId);
        controller = Robolectric.buildActivity(screen,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://mallComment?orderId=" + userId + "o"))).setup();
        activity = controller.get();
        root = activity.getWindow().getDecorView();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private JsonObject comment() {
        // Returns the first comment whose orderId equals the test order's id, or null when none
        // was filed.
        for (JsonElement e : store.list("comments")) {
            if (e.getAsJsonObject().get("orderId").getAsString().equals(order.get("id").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void ratingsTextAndAPhotoArePublished() throws Exception {
        open();
        ((EditText) root.findViewById(R.id.et_comment)).setText("很精致");
        // The add-photo button starts a picker for a result; the test answers it below instead of
        // running the picker.
        root.findViewById(R.id.iv_add_pic_warn).performClick();
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // peek leaves the intent queued and yields the intent that receiveResult matches against
        // the pending request.
        Intent picker = shadowOf(activity).peekNextStartedActivityForResult().intent;
        // The picked paths are returned as a string list under "extra_result".
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result", picked));
        ((RatingBar) root.findViewById(R.id.rb_post)).setRating(4);
        ((RatingBar) root.findViewById(R.id.rb_attitude)).setRating(3);
        root.findViewById(R.id.tv_sure_submit).performClick();
        // The wait reads the status from order, the object put into the store's list, and also
        // needs the screen to have finished.
        Screens.waitFor(() -> "5".equals(order.get("status").getAsString()) && activity.isFinishing());
        JsonObject c = comment();
        assertEquals("很精致", c.get("content").getAsString());
        // d is 5 though the test sets no rating for it, so it keeps the screen's starting rating,
        // while s and r carry the 4 and 3 set above.
        assertEquals(5, c.get("d").getAsInt());
        assertEquals(4, c.get("s").getAsInt());
        assertEquals(3, c.get("r").getAsInt());
        // No anonymity switch is touched, so the review is anonymous by default.
        assertTrue(c.get("anonymous").getAsBoolean());
        // The uploaded photo is stored under the name the comment lists and holds the three bytes
        // written above.
        assertEquals(3, store.files.get(c.getAsJsonArray("images").get(0).getAsString()).length);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submittingWithoutRatingTheServiceOnlyAsks() throws Exception {
        open();
        root.findViewById(R.id.tv_sure_submit).performClick();
        // The screen only warns; nothing is sent, so the order keeps status 4.
        assertEquals("请对物流服务进行评价", ShadowToast.getTextOfLatestToast());
        assertEquals("4", order.get("status").getAsString());
    }

    /** The older, unrouted PushCommentActivity: a SKU's add-photo button opens the picker for up to 6 photos. */
    @Test
    public void addPhotoOnTheOlderScreenOpensThePickerForSixPhotos() throws Exception {
        open(PushCommentActivity.class);
        Screens.waitFor(() -> root.findViewById(R.id.iv_select_image) != null);
        root.findViewById(R.id.iv_select_image).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen started", picker);
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        // The picker must be started by class, with its limit passed as the max_num extra.
        assertEquals(6, picker.getIntExtra("max_num", 0));
    }
}
