/*
 * Exercises the shop's customer screens as the seed owner: the customer list with its search, a
 * customer's data with dialing, and the jump to that customer's orders. Screens are opened by
 * route or built from the intent the previous screen started, and each check waits for the
 * server's answer first.
 */
package com.renvatra.flylamp.customerManage;

import static com.renvatra.flylamp.FlylampTesting.await;
import static com.renvatra.flylamp.FlylampTesting.order;
import static com.renvatra.flylamp.ShopTesting.closeAll;
import static com.renvatra.flylamp.ShopTesting.next;
import static com.renvatra.flylamp.ShopTesting.open;
import static com.renvatra.flylamp.ShopTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.customerManage.customerdata.CustomerDataActivity;
import com.renvatra.flylamp.customerManage.customerorders.CustomerOrderActivity;
import com.renvatra.flylamp.customerManage.home.CustomerHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

    /**
     * Destroys the screens this test started so their subscriptions end before the next test.
     */
    @After
    public void tearDown() {
        closeAll();
    }

    /** The shop's customers are listed; a search by name narrows them, clearing it lists all again. */
    @Test
    public void browsesAndSearchesCustomers() throws Exception {
        CustomerHomeActivity home = open(CustomerHomeActivity.class, "zbhdis://customerHome");
        await(() -> text(home, "林小雨") != null);
        EditText search = (EditText) home.findViewById(R.id.et_search);
        search.setText("无此人");
        // Calling onEditorAction with the search action does what the keyboard's search key does;
        // a name nobody has must empty the list.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> text(home, "林小雨") == null);
        // Clearing the field reloads the full list, after which tv_right must be visible.
        home.findViewById(R.id.iv_clear).performClick();
        await(() -> text(home, "林小雨") != null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_right).getVisibility());
    }

    /** A customer's data shows the masked phone and the order figures; call dials the number. */
    @Test
    public void callsACustomer() throws Exception {
        CustomerHomeActivity home = open(CustomerHomeActivity.class, "zbhdis://customerHome");
        await(() -> text(home, "林小雨") != null);
        ((View) text(home, "林小雨").getParent().getParent().getParent()).performClick();
        // The click went to the name's third ancestor, the clickable row; next then requires the
        // started intent to be the data screen.
        CustomerDataActivity data = next(home, CustomerDataActivity.class);
        await(() -> text(data, "138****0001") != null);
        assertNotNull(text(data, "订单数"));
        data.findViewById(R.id.tv_dial).performClick();
        // Read from the shadow, not started: the dial intent carries the unmasked number in a tel:
        // URI although the screen shows it masked.
        Intent dial = shadowOf(data).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getData().toString());
    }

    /** Tapping the order count on a customer's data opens the customer's orders. */
    @Test
    public void opensACustomersOrders() throws Exception {
        // Adds a paid order of a known title for flu4 first, so the orders screen has an
        // identifiable row to wait for.
        order("flu4", "测试开衫");
        CustomerDataActivity data = open(CustomerDataActivity.class, "zbhdis://customerData?userId=flu4");
        await(() -> text(data, "订单数") != null);
        ((View) text(data, "订单数").getParent()).performClick();
        // The click landed on the parent of the count label, the clickable cell.
        CustomerOrderActivity orders = next(data, CustomerOrderActivity.class);
        await(() -> text(orders, "测试开衫") != null);
    }
}
