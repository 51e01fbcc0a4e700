/*
 * Exercises checkout. Each test opens the order-confirm screen through open, with cartList as a
 * JSON array of sku lines, and waits for a computed total. It then drives the screen by posting
 * the EventBus events the coupon and shipping pickers post, and checks the stored order, a toast
 * or the cashier link. Every total follows one formula: amount times unit price, plus shipping,
 * minus the shop reduction, minus any coupon. Store counts and stock are captured at the start of
 * the same test and compared after submission. placeOrder and sku are static so other tests can
 * reuse them.
 */
package com.renvatra.flybuyer.mall.order.confirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrodex.common.eventBus.OrderConfirmSelectShippingEvent;
import com.jalrodex.common.testing.TestServer;
import com.jalrodex.stubserver.Store;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.Screens;
import com.renvatra.flybuyer.util.event.CouponSelectedEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Checkout: price the order with the default address, a shop coupon and the shop's reduction, then submit it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class RentOrderConfirmTest {

    /** Opens flybuyer://orderConfirm for the lines as the cart sends them, signed in as the user. */
    public static Activity open(String userId, String cartList) throws Exception {
        // The address and totals the screen shows depend on which user is signed in, so sign-in
        // comes before the build. cartList is concatenated into the URI without encoding.
        Screens.signIn(userId);
        return Robolectric.buildActivity(RentOrderConfirmActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://orderConfirm?cartList=" + cartList))).setup().get();
    }

    /** Checks out 2 x 棉麻连衣裙 (k1) as u1 and submits; answers the pay link the screen then opened. */
    public static Uri placeOrder() throws Exception {
        // Unlike the tests, placeOrder starts no server itself, so the caller must start one
        // first.
        Activity confirm = open("u1", "[{\"skuId\":\"k1\",\"amount\":2,\"shopId\":\"s1\"}]");
        View root = confirm.getWindow().getDecorView();
        // 2 x 199.00 + shipping 10.00 - reduction 30.00 (满300减30)
        Screens.waitFor(() -> Screens.find(root, "￥378.00") != null && Screens.find(root, "林小雨 13800000001") != null);
        root.findViewById(R.id.tv_pay).performClick();
        // The screen finishes itself after submitting. Waiting on isFinishing makes sure the
        // submit round trip has ended before the pay link is read.
        Screens.waitFor(confirm::isFinishing);
        return shadowOf(confirm).getNextStartedActivity().getData();
    }

    @Test
    public void shopCouponLowersTheTotalAndSubmitCreatesTheOrder() throws Exception {
        Store store = TestServer.start().store();
        // Stock is read before checkout, so the final check requires a drop of exactly the 2
        // pieces ordered, whatever the fixture holds.
        int stock = sku(store, "k1").get("stock").getAsInt();
        Activity confirm = open("u1", "[{\"skuId\":\"k1\",\"amount\":2,\"shopId\":\"s1\"}]");
        View root = confirm.getWindow().getDecorView();
        Screens.waitFor(() -> Screens.find(root, "￥378.00") != null && Screens.find(root, "店铺满减") != null);
        // as CouponSelectListActivity does after a tap on 满150减20
        EventBus.getDefault().post(new CouponSelectedEvent("fbcp1", "s1"));
        Screens.waitFor(() -> Screens.find(root, "￥358.00") != null && Screens.find(root, "-￥20.00") != null);
        root.findViewById(R.id.tv_pay).performClick();
        Screens.waitFor(confirm::isFinishing);
        Uri pay = shadowOf(confirm).getNextStartedActivity().getData();
        assertEquals("cashier", pay.getHost());
        // The cashier link's orders parameter is the new order's id, which is used to fetch the
        // order from the store.
        JsonObject order = store.byId("orders", pay.getQueryParameter("orders"));
        assertEquals("u1", order.get("userId").getAsString());
        assertEquals("1", order.get("status").getAsString());
        assertEquals("358.00", order.get("totalPrice").getAsString());
        assertEquals("fbcp1", order.get("couponId").getAsString());
        // The coupon's stored status moves to 2 once the order using it is submitted.
        assertEquals("2", store.byId("coupons", "fbcp1").get("status").getAsString());
        assertEquals(stock - 2, sku(store, "k1").get("stock").getAsInt());
    }

    @Test
    public void aChangedShippingOptionIsTheOnePriced() throws Exception {
        TestServer.start();
        Activity confirm = open("u1", "[{\"skuId\":\"k1\",\"amount\":2,\"shopId\":\"s1\"}]");
        View root = confirm.getWindow().getDecorView();
        Screens.waitFor(() -> Screens.find(root, "￥378.00") != null);
        // as SelectShippingFragment does after a tap on 到店自提, then on 顺丰次日达 (listed before it)
        String shop = "{\"shopInfo\":{\"shopId\":\"s1\"}}";
        EventBus.getDefault().post(new OrderConfirmSelectShippingEvent("fbos3", "到店自提 ￥0.00", "0.00", shop));
        // Self pickup at 0.00 gives 2 x 199.00 + 0.00 - 30.00 = 368.00. This shows the first
        // change was priced before the second event is posted.
        Screens.waitFor(() -> Screens.find(root, "￥368.00") != null);
        // The option listed first is posted last, which checks that the most recent event decides
        // the price, not the order of the list.
        EventBus.getDefault().post(new OrderConfirmSelectShippingEvent("fbos2", "顺丰次日达 ￥22.00", "22.00", shop));
        // 2 x 199.00 + shipping 22.00 - reduction 30.00
        Screens.waitFor(() -> Screens.find(root, "￥390.00") != null);
    }

    /** u1 holds points and a usable platform coupon (平台满300减30): the 平台优惠券 row shows and a tap lists the coupon. */
    @Test
    public void platformCouponRowOpensTheCouponChoice() throws Exception {
        TestServer.start();
        Activity confirm = open("u1", "[{\"skuId\":\"k1\",\"amount\":2,\"shopId\":\"s1\"}]");
        View root = confirm.getWindow().getDecorView();
        // Waiting for 积分抵扣 as well ensures the points and coupon data have loaded before the test
        // looks for the platform coupon row.
        Screens.waitFor(() -> Screens.find(root, "￥378.00") != null && Screens.find(root, "积分抵扣") != null);
        TextView card = Screens.find(root, "平台优惠券");
        assertNotNull("平台优惠券 row not shown", card);
        ((View) card.getParent()).performClick();
        // SelectCardFragment.show tags its dialog "SkuFragment"
        Screens.waitFor(() -> {
            // The dialog is found by the tag its show method uses. Its view must exist and list
            // the coupon, so a tap that opens nothing fails the wait.
            Fragment f = ((AppCompatActivity) confirm).getSupportFragmentManager().findFragmentByTag("SkuFragment");
            return f instanceof SelectCardFragment && f.getView() != null && Screens.find(f.getView(), "平台满300减30") != null;
        });
    }

    @Test
    public void withoutAnAddressTheOrderIsNotSubmitted() throws Exception {
        Store store = TestServer.start().store();
        // A user with only an id and a name has no address, so the screen shows the add-address
        // prompt.
        JsonObject user = new JsonObject();
        user.addProperty("id", "fbotu1");
        user.addProperty("name", "无地址买家");
        store.list("users").add(user);
        int orders = store.list("orders").size();
        // The cart line for k3 carries no shopId, unlike the other tests' lines.
        Activity confirm = open("fbotu1", "[{\"skuId\":\"k3\",\"amount\":1}]");
        View root = confirm.getWindow().getDecorView();
        Screens.waitFor(() -> Screens.find(root, "请添加收货地址") != null && Screens.find(root, "￥99.00") != null);
        root.findViewById(R.id.tv_pay).performClick();
        // The toast is read right after the click without waiting, so the click must show it
        // synchronously. The unchanged order count confirms that nothing was stored.
        assertEquals("添加联系方式后再付款", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, store.list("orders").size());
    }

    /**
     * A flash sale's limit per buyer (fbi1's, here 3) holds across checkouts: of two screens pricing 2 pieces each,
     * the second is refused when it submits, and a third is refused when it prices; nothing more is stored.
     */
    @Test
    public void theFlashSaleLimitHoldsAcrossOrders() throws Exception {
        Store store = TestServer.start().store();
        // Setting fbi1's per-buyer limit to 3 means two checkouts of 2 pieces each exceed it: 2 +
        // 2 = 4 > 3.
        store.find("limitDiscounts", "itemId", "fbi1").addProperty("limit", 3);
        String twoPieces = "[{\"skuId\":\"fbk1\",\"amount\":2,\"shopId\":\"s1\"}]";
        // Both screens are opened and priced before either submits. The second therefore priced
        // while nothing had been bought yet and can only be refused when it submits.
        Activity first = open("u1", twoPieces);
        Activity second = open("u1", twoPieces);
        for (Activity confirm : new Activity[]{first, second}) {
            // 2 x 159.00 + shipping 10.00 - reduction 30.00 (满300减30)
            Screens.waitFor(() -> Screens.find(confirm.getWindow().getDecorView(), "￥298.00") != null
                    && Screens.find(confirm.getWindow().getDecorView(), "林小雨 13800000001") != null);
        }
        int orders = store.list("orders").size();
        first.findViewById(R.id.tv_pay).performClick();
        Screens.waitFor(first::isFinishing);
        second.findViewById(R.id.tv_pay).performClick();
        // With 2 of the 3 pieces already ordered by the first screen, the refusal reports 3 - 2 =
        // 1 piece left.
        Screens.waitFor(() -> "每人限购3件，您还可购买1件".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(orders + 1, store.list("orders").size());
        // Clearing the latest toast means the next wait can only pass on a new refusal from the
        // third screen.
        ShadowToast.reset();
        // This third screen is refused while pricing, with no tap on pay. The order count stays at
        // one more than before the submissions.
        open("u1", twoPieces);
        Screens.waitFor(() -> "每人限购3件，您还可购买1件".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(orders + 1, store.list("orders").size());
    }

    /**
     * Scans each item's skus array for a matching id and returns the first match, or null when no
     * sku matches. Every item in the store must carry a skus array, since a missing one makes the
     * loop throw.
     */
    static JsonObject sku(Store store, String skuId) {
        for (JsonElement e : store.list("items")) {
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("skus")) {
                if (s.getAsJsonObject().get("id").getAsString().equals(skuId)) return s.getAsJsonObject();
            }
        }
        return null;
    }
}
