/*
 * Works the goods-management home screen: the status tabs and their counts, taking an item off
 * sale from its row's pop menu, and batch mode with no selection and with one item checked. Checks
 * read the shown text, Robolectric's latest toast, the next started intent and the TestServer
 * store.
 */
package com.renvatra.flylamp.goodsManage.home;

import static com.renvatra.flylamp.goodsManage.GoodsTesting.await;
import static com.renvatra.flylamp.goodsManage.GoodsTesting.clickInPop;
import static com.renvatra.flylamp.goodsManage.GoodsTesting.confirm;
import static com.renvatra.flylamp.goodsManage.GoodsTesting.open;
import static com.renvatra.flylamp.goodsManage.GoodsTesting.row;
import static com.renvatra.flylamp.goodsManage.GoodsTesting.shows;
import static com.renvatra.flylamp.goodsManage.GoodsTesting.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.renvatra.flylamp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsManageActivityTest {

    /** The goods by status; an item taken off from its pop leaves the on-sale list for the off-shelf one. */
    @Test
    public void listsGoodsAndTakesOneOff() throws Exception {
        Activity activity = open("zbhdis://goodsManage");
        // 售罄(1) shows that the tab counts have loaded, and the off-shelf count is only read after
        // that.
        await(() -> shows(activity, "棉麻连衣裙") && shows(activity, "售罄(1)"));
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tl_goodsitem);
        // The off-shelf tab's text with every non-digit stripped gives its count, and the expected
        // label is that count plus one; for example "已下架(4)" gives 4, so the label waited for is
        // "已下架(5)".
        String offSale = "已下架(" + (Integer.parseInt(tabs.getTabAt(2).getText().toString().replaceAll("\\D", "")) + 1) + ")";
        row(activity, "棉麻连衣裙").findViewById(R.id.iv_pop).performClick();
        clickInPop(R.id.ll_offshelf);
        confirm();
        // The off-shelf label must take the new count and the row must leave the on-sale list.
        await(() -> shows(activity, offSale) && !shows(activity, "棉麻连衣裙"));
        // i1 is the item shown as 棉麻连衣裙; the store must hold it with off-shelf status 3.
        assertEquals(3, stored("items", "i1").get("status").getAsInt());
        assertEquals("下架成功", ShadowToast.getTextOfLatestToast());
    }

    /** A batch action with nothing selected only asks for a selection. */
    @Test
    public void batchActionNeedsASelection() throws Exception {
        Activity activity = open("zbhdis://goodsManage");
        await(() -> shows(activity, "真丝围巾"));
        activity.findViewById(R.id.tv_batch_manage).performClick();
        // Entering batch mode shows the title bar's right action.
        assertTrue(activity.findViewById(R.id.tv_right).isShown());
        activity.findViewById(R.id.ll_delete).performClick();
        assertEquals("请选择要删除的商品", ShadowToast.getTextOfLatestToast());
        // With no selection the delete only raises the toast; fbi7 stays in the store.
        assertTrue(stored("items", "fbi7") != null);
    }

    /** In batch mode, "编辑" with one item checked opens that item's on-sale settings. */
    @Test
    public void batchEditOpensTheCheckedItem() throws Exception {
        Activity activity = open("zbhdis://goodsManage");
        await(() -> shows(activity, "真丝围巾"));
        activity.findViewById(R.id.tv_batch_manage).performClick();
        await(() -> row(activity, "真丝围巾").findViewById(R.id.iv_check).isShown());
        row(activity, "真丝围巾").findViewById(R.id.iv_check).performClick();
        activity.findViewById(R.id.ll_edit).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // From the home list, batch edit opens marketSetting for the checked item, unlike the
        // category list, where it opens editGoods.
        assertEquals("marketSetting", started.getData().getHost());
        assertEquals("i2", started.getData().getQueryParameter("itemId"));
    }
}
