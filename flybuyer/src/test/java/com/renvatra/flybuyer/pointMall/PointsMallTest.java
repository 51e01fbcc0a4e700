/*
 * Covers the points mall, from its item wall through an item's detail, the exchange screen, the
 * list of past exchanges and the points details. Tests that need particular data start the test
 * server and add to its store, often through buyer, which creates a signed-in user with one points
 * entry and, optionally, a default address. The exchange tests check their effects in the store
 * itself: the item's stock, the sum of the buyer's points entries and the stored order. The other
 * tests check texts on screen or the Uri of the next started activity.
 */
package com.renvatra.flybuyer.pointMall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrodex.common.testing.TestServer;
import com.jalrodex.stubserver.Store;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.Screens;
import com.renvatra.flybuyer.pointMall.confirm.PointsExchangeActivity;
import com.renvatra.flybuyer.pointMall.detail.PointsGoodsDetailActivity;
import com.renvatra.flybuyer.pointMall.list.PointsShopActivity;
import com.renvatra.flybuyer.pointMall.mine.MyExchangeActivity;
import com.renvatra.flybuyer.pointMall.mine.MyExchangeBean;
import com.renvatra.flybuyer.pointMall.point.PointActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** 积分商城: the wall, an item, exchanging it for points, my exchanges and the points details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class PointsMallTest {

    /**
     * Incremented before use, so buyer ids run fbpt-u1, fbpt-u2 and so on within a run.
     */
    private static int users;

    private static <T extends Activity> ActivityController<T> open(Class<T> screen, String uri) {
        // Builds the screen from a VIEW intent with the link and runs setup, so the screen is
        // created, started, resumed and visible before it is returned.
        return Robolectric.buildActivity(screen, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup();
    }

    /** A new signed-in buyer with the points given (type 1) and, if asked, a default address. */
    private static String buyer(Store store, int points, boolean address) throws Exception {
        String id = "fbpt-u" + (++users);
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        store.list("users").add(user);
        JsonObject entry = new JsonObject();
        // The entry id is the user id plus p; the address id below is the user id plus c, which
        // the exchange test looks for in the order.
        entry.addProperty("id", id + "p");
        entry.addProperty("userId", id);
        // Type 1 is the points-given type, the only type that the details test sums into the
        // balance.
        entry.addProperty("type", "1");
        entry.addProperty("title", "购物赠送");
        entry.addProperty("amount", points);
        entry.addProperty("date", "2024-03-01 10:00");
        store.list("userPoints").add(entry);
        if (address) {
            JsonObject c = new JsonObject();
            c.addProperty("id", id + "c");
            c.addProperty("userId", id);
            c.addProperty("name", "周可");
            c.addProperty("phone", "13700000051");
            c.addProperty("districtCode", "330106");
            c.addProperty("address", "文二路 5 号");
            // isDefault true makes this the buyer's default address.
            c.addProperty("isDefault", true);
            store.list("consignees").add(c);
        }
        // Signs in only after the store holds the user and its entries.
        Screens.signIn(id);
        return id;
    }

    @Test
    public void wallListsTheGoodsOnSaleAndOpensOne() throws Exception {
        TestServer.start();
        ActivityController<PointsShopActivity> c = open(PointsShopActivity.class, "flybuyer://pointMallWall");
        View root = c.get().getWindow().getDecorView();
        Screens.waitFor(() -> Screens.find(root, "帆布购物袋") != null && Screens.find(root, "30积分") != null);
        // 珍珠发夹 must not appear on the wall, while the other goods do.
        assertEquals(null, Screens.find(root, "珍珠发夹"));
        ((View) Screens.find(root, "真丝眼罩").getParent().getParent()).performClick();
        // Clicking a goods card opens its detail by item id.
        assertEquals("flybuyer://pointMallItem?itemId=fbpi1", shadowOf(c.get()).getNextStartedActivity().getData().toString());
        c.destroy();
    }

    @Test
    public void detailShowsTheItemAndOffersTheExchange() throws Exception {
        TestServer.start();
        ActivityController<PointsGoodsDetailActivity> c = open(PointsGoodsDetailActivity.class, "flybuyer://pointMallItem?itemId=fbpi2");
        View root = c.get().getWindow().getDecorView();
        // Both the title and a text block of the item's detail must show.
        Screens.waitFor(() -> Screens.find(root, "帆布购物袋") != null && Screens.find(root, "12 安加厚帆布，承重 15 公斤。") != null);
        c.get().findViewById(R.id.tv_points_goods_exchange).performClick();
        assertEquals("flybuyer://exchange?itemId=fbpi2", shadowOf(c.get()).getNextStartedActivity().getData().toString());
        c.destroy();
    }

    @Test
    public void detailShowsABlockOfAnotherTypeAsText() throws Exception {
        Store store = TestServer.start().store();
        // deepCopy keeps the seeded fbpi2 unchanged; the copy gets its own id, is marked off sale
        // and gets an extra detail block of type video.
        JsonObject item = store.byId("pointItems", "fbpi2").deepCopy();
        item.addProperty("id", "fbpi-video");
        item.addProperty("onSale", false);
        JsonObject block = new JsonObject();
        block.addProperty("type", "video");
        block.addProperty("text", "使用演示");
        item.getAsJsonArray("detail").add(block);
        store.list("pointItems").add(item);
        ActivityController<PointsGoodsDetailActivity> c = open(PointsGoodsDetailActivity.class, "flybuyer://pointMallItem?itemId=fbpi-video");
        View root = c.get().getWindow().getDecorView();
        // The video block's text must appear as plain text, and the detail of an item that is off
        // sale still opens.
        Screens.waitFor(() -> Screens.find(root, "帆布购物袋") != null && Screens.find(root, "使用演示") != null);
        c.destroy();
    }

    @Test
    public void exchangeTakesThePointsAndTheStock() throws Exception {
        Store store = TestServer.start().store();
        String userId = buyer(store, 100, true);
        JsonObject item = store.byId("pointItems", "fbpi1");
        // The stock is read before exchanging; item is the store's own object, so the later read
        // sees the server's change.
        int stock = item.get("stock").getAsInt();
        ActivityController<PointsExchangeActivity> c = open(PointsExchangeActivity.class, "flybuyer://exchange?itemId=fbpi1");
        View root = c.get().getWindow().getDecorView();
        // The fbpi1 exchange totals 50 points, and the consignee line joins the default address's
        // name and phone.
        Screens.waitFor(() -> Screens.find(root, "合计积分: 50") != null && Screens.find(root, "收货人: 周可 13700000051") != null);
        // The address line puts region names ahead of the street stored in address.
        assertNotNull(Screens.find(root, "收货地址: 浙江省杭州市西湖区文二路 5 号"));
        Screens.find(root, "立即兑换").performClick();
        // Exchanging finishes the screen and opens the list of my exchanges.
        Screens.waitFor(() -> c.get().isFinishing());
        assertEquals("flybuyer://myPointsExchange", shadowOf(c.get()).getNextStartedActivity().getData().toString());
        assertEquals(stock - 1, item.get("stock").getAsInt());
        int balance = 0;
        for (JsonElement e : store.list("userPoints")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) balance += e.getAsJsonObject().get("amount").getAsInt();
        }
        // The buyer started with 100 points and the item costs 50, so all of their entries must
        // now sum to 50.
        assertEquals(50, balance);
        JsonObject order = store.find("pointOrders", "userId", userId);
        assertEquals("fbpi1", order.get("itemId").getAsString());
        // The order's consignee must be the address that buyer added, whose id is the user id plus
        // c.
        assertEquals(userId + "c", order.getAsJsonObject("consignee").get("consigneeId").getAsString());
        c.destroy();
    }

    @Test
    public void withoutAnAddressNothingIsExchanged() throws Exception {
        Store store = TestServer.start().store();
        String userId = buyer(store, 100, false);
        ActivityController<PointsExchangeActivity> c = open(PointsExchangeActivity.class, "flybuyer://exchange?itemId=fbpi2");
        View root = c.get().getWindow().getDecorView();
        // Without an address, the screen asks for contact details in place of a consignee line;
        // fbpi2 totals 30.
        Screens.waitFor(() -> Screens.find(root, "合计积分: 30") != null && Screens.find(root, "请添加联系方式") != null);
        Screens.find(root, "立即兑换").performClick();
        // The toast is checked at once, so the refusal needs no server reply.
        assertEquals("请先添加联系方式", ShadowToast.getTextOfLatestToast());
        // No order may be stored for this buyer.
        assertEquals(null, store.find("pointOrders", "userId", userId));
        c.destroy();
    }

    @Test
    public void myExchangesListTheExchangedItems() throws Exception {
        Screens.signIn("u1");
        ActivityController<MyExchangeActivity> c = open(MyExchangeActivity.class, "flybuyer://myPointsExchange");
        View root = c.get().getWindow().getDecorView();
        // u1's seeded exchange shows the item and its exchange time; the shop name and the
        // shipping and total line are checked next.
        Screens.waitFor(() -> Screens.find(root, "真丝眼罩") != null && Screens.find(root, "兑换时间 2024-03-05 09:12") != null);
        assertNotNull(Screens.find(root, "王记服饰"));
        assertNotNull(Screens.find(root, "运费：包邮  合计: "));
        c.destroy();
    }

    /** An exchange without order infos, after one with them, shows no item rather than the one before it. */
    @Test
    public void anExchangeWithoutItemsDoesNotRepeatThePreviousOne() throws Exception {
        Screens.signIn("u1");
        ActivityController<MyExchangeActivity> c = open(MyExchangeActivity.class, "flybuyer://myPointsExchange");
        View root = c.get().getWindow().getDecorView();
        Screens.waitFor(() -> Screens.find(root, "真丝眼罩") != null);
        // a page as the presenter hands it on: 帆布购物袋, then an order that has no order infos
        c.get().onLoadSuccess(new Gson().fromJson("{\"orders\":{\"list\":["
                + "{\"totalPrice\":\"30积分\",\"orderInfos\":[{\"shopName\":\"王记服饰\",\"skuInfo\":[{\"title\":\"帆布购物袋\",\"amount\":1}]}]},"
                + "{\"totalPrice\":\"60积分\"}]}}", MyExchangeBean.class), true);
        // The second order's row is found by its total, 60积分, a text it shows even without order
        // infos.
        Screens.waitFor(() -> Screens.find(root, "60积分") != null);
        View row = Screens.find(root, "60积分");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // Both texts must be empty rather than 帆布购物袋 or 王记服饰.
        assertEquals("", ((TextView) row.findViewById(R.id.tv_my_exchange_name)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_shop_name)).getText().toString());
        c.destroy();
    }

    @Test
    public void pointDetailsShowTheBalanceAndItsUses() throws Exception {
        Store store = TestServer.start().store();
        int balance = 0;
        for (JsonElement e : store.list("userPoints")) {
            JsonObject o = e.getAsJsonObject();
            // Only u1's entries of type 1 count: entries of 200 and 50 of type 1 plus one entry of
            // another type would make the test expect 250.
            if (o.get("userId").getAsString().equals("u1") && o.get("type").getAsString().equals("1")) balance += o.get("amount").getAsInt();
        }
        String shown = String.valueOf(balance);
        Screens.signIn("u1");
        // Built with no link, unlike the other screens in this test class.
        ActivityController<PointActivity> c = Robolectric.buildActivity(PointActivity.class).setup();
        View root = c.get().getWindow().getDecorView();
        // The screen must show the computed balance and a -50 row, and a +120 row must also be
        // present.
        Screens.waitFor(() -> Screens.find(root, shown) != null && Screens.find(root, "-50") != null);
        assertNotNull(Screens.find(root, "+120"));
        c.destroy();
    }
}
