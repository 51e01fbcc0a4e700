/*
 * Checks where the item page's buttons and links lead, as seed buyer u1. open() starts the stub
 * server and builds the page from a link. dialog() reaches the spec or share dialog by tag,
 * chooseAndConfirm() picks a spec and confirms it, and next() reads the screen started afterwards,
 * as its link or, when it was started by class, its class name. Each test compares that with the
 * expected link, usually an order-confirm link whose cartList carries the chosen SKU.
 */
package com.renvatra.flybuyer.mall.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalrodex.common.activity.BrowserImageActivity;
import com.jalrodex.common.activity.BrowserImageTextActivity;
import com.jalrodex.common.testing.TestServer;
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

/** The item page's buy and group-buy buttons, sharing, full-screen images and the links it shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ItemDetailLinksTest {

    private ActivityController<ItemDetailActivity> controller;
    private ItemDetailActivity activity;
    private View root;

    /** The seed buyer opens the server's link to an item and waits for its title. */
    private void open(String link, String title) throws Exception {
        TestServer.start();
        Screens.signIn("u1");
        controller = Robolectric.buildActivity(ItemDetailActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        activity = controller.get();
        root = activity.getWindow().getDecorView();
        Screens.waitFor(() -> Screens.find(root, title) != null);
    }

    @After
    public void close() {
        Screens.close(controller);
    }

    private View dialog(String tag) {
        DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Null until a fragment with this tag exists and has created its view.
        return f == null || f.getView() == null ? null : f.getView();
    }

    /** The started screen's link, or its class when it was started by class. */
    private String next() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Robolectric hands out each started intent once; null means no screen was started since
        // the last read.
        return next == null ? null : next.getData() != null ? next.getDataString() : next.getComponent().getClassName();
    }

    /** Clicks the list row that shows this text. */
    private void clickRow(String text) {
        View row = Screens.find(root, text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
    }

    private void chooseAndConfirm(String... values) throws Exception {
        // Waits for the last value to show, then clicks the values in the order given, e.g. colour
        // then size.
        Screens.waitFor(() -> dialog("SkuFragment") != null && Screens.find(dialog("SkuFragment"), values[values.length - 1]) != null);
        for (String value : values) Screens.find(dialog("SkuFragment"), value).performClick();
        dialog("SkuFragment").findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void rentNowOpensOrderConfirmWithTheDays() throws Exception {
        open("flybuyer://mallItem?itemId=fbr1", "真丝礼服（租）");
        // A rentable item shows "马上租" on the buy button.
        assertEquals("马上租", ((android.widget.TextView) root.findViewById(R.id.tv_buy)).getText().toString());
        root.findViewById(R.id.tv_buy).performClick();
        chooseAndConfirm("香槟色", "M");
        // Confirming starts the order screen straight away with one unit for one day; the cartList
        // JSON is compared as text, so key order counts.
        assertEquals("flybuyer://orderConfirm?cartList=[{\"shopId\":\"s1\",\"skuId\":\"fbrk1\",\"amount\":\"1\",\"days\":\"1\"}]", next());
    }

    @Test
    public void groupBuyShowsTheOpenGroupAndStartsAGroupOrder() throws Exception {
        // activityId in the link turns the page into its group-buy view.
        open("flybuyer://mallItem?itemId=fbi2&activityId=gdpa1", "针织开衫");
        // the seed's open group of this activity: 陈晓燕 waits for one more member
        assertNotNull(Screens.find(root, "陈晓燕"));
        assertNotNull(Screens.find(root, "还差1人，剩余"));
        root.findViewById(R.id.tv_groupbuy_group).performClick();
        chooseAndConfirm("燕麦色", "均码");
        // Only activityId is sent, with no group id, unlike joining a group from its own page.
        assertEquals("flybuyer://orderConfirm?cartList=[{\"shopId\":\"s1\",\"skuId\":\"fbk2\",\"amount\":\"1\",\"activity\":{\"activityId\":\"gdpa1\"}}]",
                next());
    }

    @Test
    public void sharingFindsNeitherWeChatNorWeibo() throws Exception {
        open("flybuyer://mallItem?itemId=i1", "棉麻连衣裙");
        root.findViewById(R.id.ll_share).performClick();
        Screens.waitFor(() -> dialog("share") != null);
        dialog("share").findViewById(R.id.tv_wx_session).performClick();
        // With no WeChat installed under Robolectric, the button only shows this toast and the
        // dialog stays open.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        dialog("share").findViewById(R.id.tv_weibo).performClick();
        // Weibo closes the dialog and, as checked next, starts no screen.
        Screens.waitFor(() -> dialog("share") == null);
        assertNull(next());
    }

    @Test
    public void imagesOpenFullScreenAndLinksOpenTheirScreens() throws Exception {
        open("flybuyer://mallItem?itemId=i1", "棉麻连衣裙");
        root.findViewById(R.id.iv_pic).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserImageActivity.class.getName(), browser.getComponent().getClassName());
        // The full-screen viewer receives local file paths; the item's picture lies under files as
        // item_i1.png.
        assertTrue(browser.getStringArrayListExtra("filePath").get(0).endsWith("/files/item_i1.png"));
        root.findViewById(R.id.tv_go_shop).performClick();
        assertEquals("flybuyer://mallShop?shopId=s1", next());
        // "买家留言 (2)" heads the rows of the item's two comments.
        clickRow("买家留言 (2)");
        assertEquals("flybuyer://mallCommentList?itemId=i1", next());
        // 亚麻衬衫 is another item's row, leading to fbi1.
        clickRow("亚麻衬衫");
        assertEquals("flybuyer://mallItem?itemId=fbi1", next());
        root.findViewById(R.id.tv_add2cart).performClick();
        Screens.waitFor(() -> dialog("SkuFragment") != null);
        dialog("SkuFragment").findViewById(R.id.iv_pic).performClick();
        // The spec dialog's picture starts its viewer by class, so next() gives the class name.
        assertEquals(BrowserImageTextActivity.class.getName(), next());
    }
}
