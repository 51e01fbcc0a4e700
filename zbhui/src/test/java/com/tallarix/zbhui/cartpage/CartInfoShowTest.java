/*
 * Robolectric tests of the cart tab for user 1901. They cover count changes and removals, checked
 * both on screen and in the zbCarts records the server keeps, and choosing the delivery address
 * through the address list.
 */
package com.tallarix.zbhui.cartpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.tallarix.zbhui.R;
import com.tallarix.zbhui.ZbhuiApp;
import com.tallarix.zbhui.user.AddressMgrActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartInfoShowTest {

    private final Shopper shopper = new Shopper();

    @After
    public void tearDown() throws Exception {
        shopper.destroy();
    }

    /** The cart tab lists 1901's cart by shop; + raises a count, - on a count of 1 removes the item once confirmed. */
    @Test
    public void changesAndRemovesItems() throws Exception {
        Activity main = shopper.main("1901");
        main.findViewById(R.id.rb_cart).performClick();
        ZbhuiApp.assertShown(main, "邻里粮油店");
        ZbhuiApp.assertShown(main, "￥198.60");

        Shopper.tapRow(main, "手工荠菜水饺 1kg", R.id.cart_shop_item_add);
        ZbhuiApp.assertShown(main, "￥231.50");
        // The total rises from 198.60 to 231.50, so one 1kg bag of dumplings costs 32.90, and cart
        // 1903 goes from a count of 1 to 2.
        assertEquals(2, Shopper.stored("zbCarts", "cart_id", "1903").get("number").getAsInt());

        Shopper.tapRow(main, "新疆若羌红枣 500g", R.id.cart_shop_item_reduce);
        Shopper.confirm();
        // After the confirm, the total falls from 231.50 to 205.60, which removes 25.90, the
        // dates' line at count 1. Record 1901 is also gone from the server.
        ZbhuiApp.assertShown(main, "￥205.60");
        assertNull(Shopper.stored("zbCarts", "cart_id", "1901"));
        assertFalse(ZbhuiApp.shownText(main).contains("新疆若羌红枣"));
    }

    /** Tapping the delivery line opens the address list to pick from; the cart then delivers to the picked one. */
    @Test
    public void picksTheDeliveryAddress() throws Exception {
        Activity main = shopper.main("1901");
        main.findViewById(R.id.rb_cart).performClick();
        ZbhuiApp.assertShown(main, "送至：拱墅区湖墅南路 19 号 3 幢 1201");

        // The delivery line opens AddressMgrActivity, and tapping a row there picks it and closes
        // the list.
        main.findViewById(R.id.cart_rec_info).performClick();
        Activity list = shopper.next(main, AddressMgrActivity.class);
        Shopper.tapRow(list, "上城区解放路 56 号公司前台", 0);
        ZbhuiApp.waitFor(list::isFinishing);

        // Switching to home and back makes the cart tab show again, and it must now deliver to the
        // picked address.
        main.findViewById(R.id.rb_homepage).performClick();
        main.findViewById(R.id.rb_cart).performClick();
        ZbhuiApp.assertShown(main, "送至：上城区解放路 56 号公司前台");
    }
}
