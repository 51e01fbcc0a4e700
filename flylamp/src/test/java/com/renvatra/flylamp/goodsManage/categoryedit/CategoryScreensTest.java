/*
 * Drives the goods-category screens through their zbhdis URIs and checks both what the views show
 * and what lands in the TestServer store's goodsGroups and their itemIds. The tests cover adding a
 * category with goods from the chooser, renaming, reordering and deleting categories, keeping a
 * name that holds "&", moving an item to another category, loading the chooser's second page, and
 * batch edit. Several tests read or change shared fixture records such as gdg1, gdg2 and i2. Where
 * a test edits a record only to set up its case, it puts the record back in a finally block so the
 * other tests still see the fixture.
 */
package com.renvatra.flylamp.goodsManage.categoryedit;

import static com.renvatra.flylamp.goodsManage.GoodsTesting.await;
import static com.renvatra.flylamp.goodsManage.GoodsTesting.clickInPop;
import static com.renvatra.flylamp.goodsManage.GoodsTesting.confirm;
import static com.renvatra.flylamp.goodsManage.GoodsTesting.open;
import static com.renvatra.flylamp.goodsManage.GoodsTesting.row;
import static com.renvatra.flylamp.goodsManage.GoodsTesting.shows;
import static com.renvatra.flylamp.goodsManage.GoodsTesting.next;
import static com.renvatra.flylamp.goodsManage.GoodsTesting.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.jalrodex.common.testing.TestServer;
import com.renvatra.flylamp.FlylampTesting;
import com.renvatra.flylamp.R;
import com.jalrodex.common.widget.PtrRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CategoryScreensTest {

    /**
     * Reads the live goodsGroups list from the server's store and returns the first group whose
     * name equals the given text, or null when none does. A test that adds a group has no id for
     * it, so it finds the group by name instead.
     */
    private static JsonObject group(String name) throws Exception {
        for (JsonElement e : TestServer.start().store().list("goodsGroups")) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Looks for the view showing this exact text anywhere under the activity's window decor view
     * and clicks it. Title-bar actions and dialog buttons can therefore be hit by their label
     * rather than by an id.
     */
    private static void click(Activity activity, String text) {
        FlylampTesting.text(activity.getWindow().getDecorView(), text).performClick();
    }

    /** The categories list; a new category with two goods chosen in the chooser. */
    @Test
    public void addsACategoryWithGoods() throws Exception {
        Activity manage = open("zbhdis://goodsManage");
        manage.findViewById(R.id.tv_category).performClick();
        // Both fixture categories must be listed before the add button is used, so the new
        // category is added to a loaded list.
        await(() -> shows(manage, "当季新品") && shows(manage, "配饰专区"));
        manage.findViewById(R.id.tv_add_category).performClick();
        // next() hands back the activity that the previous click started, here the add-category
        // screen.
        Activity add = next();
        ((EditText) add.findViewById(R.id.et_category_name)).setText("夏日特惠");
        // Opens the goods chooser for the category being added; the chosen goods come back to this
        // screen.
        add.findViewById(R.id.ll_category_goods).performClick();
        Activity choose = next();
        await(() -> shows(choose, "亚麻衬衫"));
        // The two goods are tapped in this order, and the itemIds assertion at the end expects
        // this same order.
        row(choose, "真丝围巾").performClick();
        row(choose, "亚麻衬衫").performClick();
        // "保存(2)" is the save label with its count of chosen goods, so the label itself proves
        // that both taps were counted.
        click(choose, "保存(2)");
        // The add screen shows the number of goods that came back from the chooser, before
        // anything is stored.
        assertEquals("2", ((android.widget.TextView) add.findViewById(R.id.tv_categorygoods)).getText().toString());
        click(add, "添加");
        await(() -> shows(manage, "夏日特惠"));
        // i2 is the item tapped first and fbi1 the one tapped second, so the stored array keeps
        // the order of the taps.
        assertEquals("[\"i2\",\"fbi1\"]", group("夏日特惠").get("itemIds").toString());
    }

    /** Renaming a category; sorting by a drag and deleting one. */
    @Test
    public void editsSortsAndDeletesCategories() throws Exception {
        Activity edit = open("zbhdis://editCategory?groupId=gdg1");
        EditText name = (EditText) edit.findViewById(R.id.et_category_name);
        // The name field fills only after the group loads; editing it earlier would have the
        // loaded name write over the new one.
        await(() -> "当季新品".equals(name.getText().toString()));
        name.setText("春季新品");
        click(edit, "保存");
        // Waits on the stored record rather than the screen, because the save is only finished
        // once the store holds the new name.
        await(() -> "春季新品".equals(stored("goodsGroups", "gdg1").get("name").getAsString()));

        Activity sort = open("zbhdis://editCategories");
        await(() -> shows(sort, "春季新品") && shows(sort, "配饰专区"));
        RecyclerView list = ((PtrRecyclerView) sort.findViewById(R.id.prv_list)).getRefreshContentView();
        ((CategoryEditPRVAdapter) list.getAdapter()).onItemMove(0, 1);
        click(sort, "完成");
        // After the move gdg1 is second and gdg2 first, and 完成 stores them as priority 2 and 1.
        await(() -> stored("goodsGroups", "gdg1").get("priority").getAsInt() == 2);
        assertEquals(1, stored("goodsGroups", "gdg2").get("priority").getAsInt());

        Activity delete = open("zbhdis://editCategories");
        await(() -> shows(delete, "春季新品"));
        row(delete, "春季新品").findViewById(R.id.tv_del).performClick();
        // The delete asks for confirmation first; nothing is removed until the dialog is
        // confirmed.
        confirm();
        await(() -> !shows(delete, "春季新品"));
        // The deleted group must be gone from the store, not only from the list.
        assertTrue(stored("goodsGroups", "gdg1") == null);
    }

    /** A category whose name holds "&" keeps its whole name when goods are chosen from its edit screen. */
    @Test
    public void choosesGoodsForANameWithAnAmpersand() throws Exception {
        // Renames gdg2 in the store before the screen opens, so the edit screen loads a name that
        // contains "&".
        stored("goodsGroups", "gdg2").addProperty("name", "包&配饰");
        try {
            Activity edit = open("zbhdis://editCategory?groupId=gdg2");
            await(() -> "包&配饰".equals(((EditText) edit.findViewById(R.id.et_category_name)).getText().toString()));
            edit.findViewById(R.id.ll_category_goods).performClick();
            Activity choose = next();
            await(() -> shows(choose, "亚麻衬衫"));
            // Taps the chooser's title-bar save with no goods changed, so only the category's name
            // travels back through the save.
            choose.findViewById(com.jalrodex.common.R.id.common_title_bar).findViewById(R.id.tv_right).performClick();
            await(choose::isFinishing);
            // An unescaped "&" in a query string starts a new parameter; the assertion requires
            // that the name survives whole, not cut at the "&".
            assertEquals("包&配饰", stored("goodsGroups", "gdg2").get("name").getAsString());
        } finally {
            // Puts back gdg2's fixture name, which the other tests look for in the lists.
            stored("goodsGroups", "gdg2").addProperty("name", "配饰专区");
        }
    }

    /**
     * A category's goods; an item's "编辑" opens its on-sale settings (editGoods) and its
     * "分类" the category picker (editItemCategories), where moving it to another category takes it
     * out of this list.
     */
    @Test
    public void listsCategoryGoodsAndSetsAnItemsCategories() throws Exception {
        Activity goods = open("zbhdis://categoryGoods?groupId=gdg2&groupName=配饰专区");
        // "已下架(1)" is the off-shelf tab's count, and waiting for it shows that the counts have
        // loaded as well as the rows.
        await(() -> shows(goods, "真丝围巾") && shows(goods, "已下架(1)"));
        row(goods, "真丝围巾").findViewById(R.id.iv_pop).performClick();
        // Each row's pop menu offers edit and category; clickInPop taps the entry with the given
        // id inside the open popup.
        clickInPop(R.id.ll_edit);
        Activity edit = next();
        // The price field is built only once the item has loaded, so it is looked up again on each
        // check; 89.00 is i2's stored price.
        await(() -> edit.findViewById(R.id.et_price_desc) != null
                && "89.00".equals(((EditText) edit.findViewById(R.id.et_price_desc)).getText().toString()));
        row(goods, "真丝围巾").findViewById(R.id.iv_pop).performClick();
        clickInPop(R.id.ll_category);
        Activity settings = next();
        await(() -> shows(settings, "配饰专区"));
        // In the category picker each tap toggles a category: 配饰专区 is unchecked and 当季新品 is
        // checked.
        row(settings, "配饰专区").performClick();
        row(settings, "当季新品").performClick();
        click(settings, "确定");
        // After the change i2 must be in gdg1's itemIds and no longer in gdg2's, and its row must
        // leave this gdg2 list.
        await(() -> stored("goodsGroups", "gdg1").getAsJsonArray("itemIds").contains(new JsonPrimitive("i2")));
        assertFalse(stored("goodsGroups", "gdg2").getAsJsonArray("itemIds").contains(new JsonPrimitive("i2")));
        await(() -> !shows(goods, "真丝围巾"));
    }

    /**
     * Goods of the category on the chooser's second page (复古发夹 of 配饰专区, the 13th of the
     * shop's goods) count in "保存(n)" once that page loads, and saving without a tap keeps them.
     */
    @Test
    public void keepsChosenGoodsOfAFurtherPage() throws Exception {
        Activity choose = open("zbhdis://chooseCategoryGoods?groupId=gdg2&groupName=配饰专区");
        PtrRecyclerView prv = (PtrRecyclerView) choose.findViewById(R.id.prv_categorygoods);
        // The chooser's first page holds 10 goods.
        await(() -> prv.getRefreshContentView().getAdapter().getItemCount() == 10);
        // Calls the list's private onReachEnd by reflection to load the next page, as a scroll to
        // the end would.
        ReflectionHelpers.callInstanceMethod(prv, "onReachEnd");
        // The second page adds 3 goods, for 13 in all; the 13th is 复古发夹, one of gdg2's goods.
        await(() -> prv.getRefreshContentView().getAdapter().getItemCount() == 13);
        TextView save = (TextView) choose.findViewById(com.jalrodex.common.R.id.common_title_bar).findViewById(R.id.tv_right);
        // The count of 3 includes the good from the second page, so goods already in the category
        // are checked as each page arrives.
        assertEquals("保存(3)", save.getText().toString());
        save.performClick();
        await(choose::isFinishing);
        // Saving without a tap keeps the three goods in the order i2, fbi7, gdi2.
        assertEquals("[\"i2\",\"fbi7\",\"gdi2\"]", stored("goodsGroups", "gdg2").get("itemIds").toString());
    }

    /** In batch mode, "编辑" with one item checked opens that item's editor. */
    @Test
    public void batchEditOpensTheCheckedItem() throws Exception {
        Activity goods = open("zbhdis://categoryGoods?groupId=gdg2&groupName=配饰专区");
        await(() -> shows(goods, "真丝围巾"));
        goods.findViewById(R.id.tv_batch_manage).performClick();
        await(() -> row(goods, "真丝围巾").findViewById(R.id.iv_check).isShown());
        row(goods, "真丝围巾").findViewById(R.id.iv_check).performClick();
        goods.findViewById(R.id.ll_edit).performClick();
        // The next activity started through the application carries the URI of the editor that was
        // opened.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // In a category's goods list, batch edit opens editGoods for the checked item, i2.
        assertEquals("editGoods", started.getData().getHost());
        assertEquals("i2", started.getData().getQueryParameter("itemId"));
    }
}
