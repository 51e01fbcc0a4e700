/*
 * Exercises the shop profile screen under Robolectric. It checks that the shop's fields load and
 * show, and that the shop opens. It then changes the logo through a faked image pick and promotes
 * the shop as a VIP owner. It also edits the contact QQ and the location through their
 * sub-screens. The tests read and change the JSON records from shop() and owner(), find views by
 * text or id, and poll with await for asynchronous loads and saves. Where a test restores a value,
 * it does so in a finally block, and close ends the opened screens after every test.
 */
package com.renvatra.flylamp.shopManage.home;

import static com.renvatra.flylamp.FlylampTesting.await;
import static com.renvatra.flylamp.FlylampTesting.owner;
import static com.renvatra.flylamp.ShopTesting.back;
import static com.renvatra.flylamp.ShopTesting.next;
import static com.renvatra.flylamp.ShopTesting.open;
import static com.renvatra.flylamp.ShopTesting.shop;
import static com.renvatra.flylamp.ShopTesting.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jalrodex.common.testing.TestServer;
import com.renvatra.flylamp.R;
import com.renvatra.flylamp.ShopTesting;
import com.renvatra.flylamp.shop.ShopActivity;
import com.renvatra.flylamp.shopManage.location.ShopLocationActivity;
import com.renvatra.flylamp.shopManage.setshop.SetShopActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopManageActivityTest {

    /**
     * Runs even after a failed test, so no activity stays open into the next one.
     */
    @After
    public void close() {
        ShopTesting.closeAll();
    }

    /** The profile shows the shop's fields; "打开我的店铺" opens the shop's link, the workbench. */
    @Test
    public void showsTheProfile() throws Exception {
        ShopManageActivity activity = open(ShopManageActivity.class, "zbhdis://shopManage");
        // The profile loads asynchronously, so the shop name is awaited before any field is
        // checked.
        await(() -> text(activity, "王记服饰") != null);
        // Each string doubles as the assertion message, so a failure names the field that was not
        // shown.
        for (String shown : new String[]{"原创设计女装", "女装 配饰", "文三路 100 号", "800100200", "王建国", "12345678", "13800000002"}) {
            assertNotNull(shown, text(activity, shown));
        }
        activity.findViewById(R.id.ll_shop).performClick();
        // next returns the ShopActivity that the ll_shop click started.
        ShopActivity shop = next(activity, ShopActivity.class);
        await(() -> text(shop, "订单管理") != null);
    }

    /** A photo picked (cropped) for the logo is uploaded and becomes the shop's logo. */
    @Test
    public void changesTheLogo() throws Exception {
        JsonObject shop = shop();
        // Kept so the finally block can restore the logo that the upload replaces.
        String logo = shop.get("logo").getAsString();
        try {
            ShopManageActivity activity = open(ShopManageActivity.class, "zbhdis://shopManage");
            await(() -> text(activity, "王记服饰") != null);
            activity.findViewById(R.id.iv_shop_photo).performClick();
            // The click starts an image picker; Robolectric records that intent so a result can be
            // handed back for it.
            Intent picker = shadowOf(activity).getNextStartedActivity();
            // The picker must be asked to crop.
            assertTrue(picker.getBooleanExtra("extra_is_crop", false));
            File photo = File.createTempFile("logo", ".png");
            // A three-byte file stands for the picked photo; the same bytes are looked for on the
            // server afterwards.
            Files.write(photo.toPath(), new byte[]{1, 2, 3});
            // The path goes in extra_result as a one-item list.
            Intent result = new Intent().putStringArrayListExtra("extra_result", new ArrayList<>(Collections.singletonList(photo.getPath())));
            // Delivers RESULT_OK for the recorded picker intent, which sets off the upload.
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
            await(() -> "更换店铺头像成功".equals(ShadowToast.getTextOfLatestToast()));
            // The logo field now names the uploaded file, and TestServer's store maps that name to
            // bytes that must equal the three written above.
            assertArrayEquals(new byte[]{1, 2, 3}, TestServer.start().store().files.get(shop.get("logo").getAsString()));
        } finally {
            shop.addProperty("logo", logo);
        }
    }

    /** A VIP owner promotes the shop: the share sheet "推广" opens. */
    @Test
    public void promotesTheShop() throws Exception {
        JsonObject owner = owner();
        // vip is set so the share row offers promotion; the finally block sets it back to false.
        owner.addProperty("vip", true);
        try {
            ShopManageActivity activity = open(ShopManageActivity.class, "zbhdis://shopManage");
            await(() -> text(activity, "王记服饰") != null);
            activity.findViewById(R.id.ll_share).performClick();
            // The share sheet is a fragment tagged share, added asynchronously, so it is awaited
            // before being read.
            await(() -> activity.getSupportFragmentManager().findFragmentByTag("share") != null);
            assertEquals("推广", ((android.widget.TextView) activity.getSupportFragmentManager().findFragmentByTag("share")
                    .getView().findViewById(R.id.tv_title)).getText().toString());
        } finally {
            owner.addProperty("vip", false);
        }
    }

    /** 联系QQ: the field opens with the current value; an empty one is refused; the new one is saved and shown. */
    @Test
    public void setsTheContactQq() throws Exception {
        ShopManageActivity activity = open(ShopManageActivity.class, "zbhdis://shopManage");
        await(() -> text(activity, "12345678") != null);
        activity.findViewById(R.id.ll_contact_qq).performClick();
        SetShopActivity set = next(activity, SetShopActivity.class);
        EditText info = (EditText) set.findViewById(R.id.et_info);
        // The edit screen must open filled with the current QQ.
        assertEquals("12345678", info.getText().toString());
        // A single space must count as empty: saving is refused with a toast and the screen stays
        // open.
        info.setText(" ");
        set.findViewById(com.jalrodex.common.R.id.tv_right).performClick();
        assertEquals("请输入联系QQ", ShadowToast.getTextOfLatestToast());
        info.setText("87654321");
        set.findViewById(com.jalrodex.common.R.id.tv_right).performClick();
        // The save is asynchronous; the screen finishing marks that it is done.
        await(set::isFinishing);
        assertEquals("87654321", shop().get("contactQq").getAsString());
        // Returning to the profile must show the new number without the test reopening it.
        back(activity);
        await(() -> text(activity, "87654321") != null);
    }

    /** 店铺位置: a region picked and a street typed are saved and the profile shows the address. */
    @Test
    public void setsTheLocation() throws Exception {
        ShopManageActivity activity = open(ShopManageActivity.class, "zbhdis://shopManage");
        await(() -> text(activity, "文三路 100 号") != null);
        activity.findViewById(R.id.ll_shop_location).performClick();
        ShopLocationActivity location = next(activity, ShopLocationActivity.class);
        // The location screen opens with the shop's current region.
        assertNotNull(text(location, "浙江省杭州市西湖区"));
        location.findViewById(R.id.tv_city).performClick();
        // The city row opens a popup picker; submitting it as it opened must give 北京市北京市东城区, which
        // the next line checks.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.jalrodex.common.R.id.tv_submit).performClick();
        assertNotNull(text(location, "北京市北京市东城区"));
        ((EditText) location.findViewById(R.id.et_address)).setText("东四北大街 8 号");
        location.findViewById(com.jalrodex.common.R.id.tv_right).performClick();
        // Finishing marks the end of the asynchronous save.
        await(location::isFinishing);
        JsonObject shop = shop();
        // The five fields are joined with spaces so one assertion checks them all, districtCode
        // included.
        assertEquals("北京市 北京市 东城区 110101 东四北大街 8 号", shop.get("province").getAsString() + " " + shop.get("city").getAsString()
                + " " + shop.get("district").getAsString() + " " + shop.get("districtCode").getAsString() + " " + shop.get("address").getAsString());
        back(activity);
        await(() -> text(activity, "东四北大街 8 号") != null);
    }
}
