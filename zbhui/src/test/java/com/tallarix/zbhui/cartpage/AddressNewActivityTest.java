/*
 * Robolectric tests of adding and editing delivery addresses for user 1904, reached through the
 * address list on the user tab. Each test checks the zbAddrs record the server keeps, or its
 * absence, through Shopper.stored. Save is tested in three outcomes: success finishes the page, a
 * malformed phone is stopped before sending, and a server refusal keeps the page open.
 */
package com.tallarix.zbhui.cartpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.ZbhuiApp;
import com.tallarix.zbhui.user.AddressMgrActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressNewActivityTest {

    private final Shopper shopper = new Shopper();

    @After
    public void tearDown() throws Exception {
        shopper.destroy();
    }

    /** User tab → 地址管理 → add: the address is stored for 1904 on the server. */
    @Test
    public void addsAnAddress() throws Exception {
        Activity list = addressList();
        // The add button sits in the action bar's custom view, not in the activity's content.
        list.getActionBar().getCustomView().findViewById(R.id.address_manager_add).performClick();
        Activity edit = shopper.next(list, AddressNewActivity.class);
        ((EditText) edit.findViewById(R.id.add_addnew_recname)).setText("周若琳");
        ((EditText) edit.findViewById(R.id.add_addnew_recprovince)).setText("上海市");
        ((EditText) edit.findViewById(R.id.add_addnew_reccity)).setText("上海市");
        ((EditText) edit.findViewById(R.id.add_addnew_roominfo)).setText("浦东新区世纪大道 100 号");
        edit.findViewById(R.id.add_addnew_save).performClick();

        // The save is answered asynchronously, so the test waits for the page to finish before
        // reading the stored record.
        ZbhuiApp.waitFor(edit::isFinishing);
        JsonObject stored = Shopper.stored("zbAddrs", "rec_roominfo", "浦东新区世纪大道 100 号");
        assertEquals(1904, stored.get("uid").getAsInt());
        // No phone is typed, yet the stored rec_phone must be 13900001904.
        assertEquals("13900001904", stored.get("rec_phone").getAsString());
    }

    /** Tapping a listed address edits it: the change is stored under the same uaid. */
    @Test
    public void editsAnAddress() throws Exception {
        Activity edit = editFirst();
        ((EditText) edit.findViewById(R.id.add_addnew_roominfo)).setText("徐汇区漕溪北路 88 号 1703 室");
        edit.findViewById(R.id.add_addnew_save).performClick();

        ZbhuiApp.waitFor(edit::isFinishing);
        // The first row is record uaid 1905, so the edit must replace that record's room info
        // rather than add a new record.
        assertEquals("徐汇区漕溪北路 88 号 1703 室", Shopper.stored("zbAddrs", "uaid", "1905").get("rec_roominfo").getAsString());
    }

    /** A phone number that is not 11 digits is refused on the screen: a hint shows and nothing is sent. */
    @Test
    public void refusesAShortPhone() throws Exception {
        Activity edit = editFirst();
        ((EditText) edit.findViewById(R.id.add_addnew_recphone)).setText("1390000");
        ((EditText) edit.findViewById(R.id.add_addnew_roominfo)).setText("徐汇区漕溪北路 99 号");
        // The phone 1390000 has 7 digits, not 11.
        edit.findViewById(R.id.add_addnew_save).performClick();

        // These checks run at once, with no wait, because the refusal happens on the screen before
        // any request. The null record shows that nothing reached the server.
        assertEquals("手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertNull(Shopper.stored("zbAddrs", "rec_roominfo", "徐汇区漕溪北路 99 号"));
    }

    /** A save that the server refuses (the session ended meanwhile) shows its message and keeps the page and the typed address. */
    @Test
    public void keepsThePageWhenTheServerRefuses() throws Exception {
        Activity edit = editFirst();
        JsonObject user = Shopper.stored("zbUsers", "uid", "1904");
        // Marking the server's user record as signed out makes the save fail as if the session had
        // ended. The finally block restores it even when an assertion fails.
        user.addProperty("signedIn", false);
        try {
            ((EditText) edit.findViewById(R.id.add_addnew_roominfo)).setText("徐汇区漕溪北路 66 号");
            edit.findViewById(R.id.add_addnew_save).performClick();

            // The refusal comes back from the server, so the test waits for the toast rather than
            // checking it at once.
            ZbhuiApp.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(edit.isFinishing());
            assertEquals("徐汇区漕溪北路 66 号", ((EditText) edit.findViewById(R.id.add_addnew_roominfo)).getText().toString());
        } finally {
            user.addProperty("signedIn", true);
        }
    }

    private Activity addressList() throws Exception {
        Activity main = shopper.main("1904");
        main.findViewById(R.id.rb_user).performClick();
        Shopper.tapRow(main, "地址管理", 0);
        return shopper.next(main, AddressMgrActivity.class);
    }

    private Activity editFirst() throws Exception {
        Activity list = addressList();
        // The row is found by the phone it shows.
        Shopper.tapRow(list, "13900001904", 0);
        return shopper.next(list, AddressNewActivity.class);
    }
}
