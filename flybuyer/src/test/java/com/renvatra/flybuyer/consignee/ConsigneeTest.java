/*
 * Drives the address screens against the test server's store, giving every test a new buyer so
 * that addresses seeded by other tests belong to other ids. The @Before method puts the user and
 * two consignee records straight into the store, then signs in. Tests open ConsigneeListActivity
 * through its link, act on rows found by their shown text, and check both the screen and the
 * stored records. Edits run in a ConsigneeEditActivity built from the intent the list started, and
 * select mode is observed through an EventBus subscription on the test itself.
 */
package com.renvatra.flybuyer.consignee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrodex.common.eventBus.ConsigneeSelected;
import com.jalrodex.common.testing.TestServer;
import com.jalrodex.stubserver.Store;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.Screens;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Addresses (联系人): list, add with the region picker, edit, set default, delete, pick one for an order. */
@RunWith(RobolectricTestRunner.class)
public class ConsigneeTest {

    /**
     * Static, so it outlives each test instance: successive tests get fbat-addr1, fbat-addr2 and
     * so on.
     */
    private static int users;
    private Store store;
    private String userId;
    /**
     * Set by onEvent when EventBus delivers a ConsigneeSelected; stays null until the select-mode
     * tap posts one.
     */
    private ConsigneeSelected selected;

    /** A new signed-in buyer with two addresses: 家 (default, 西湖区) and 公司 (朝阳区). */
    @Before
    public void signIn() throws Exception {
        store = TestServer.start().store();
        userId = "fbat-addr" + (++users);
        JsonObject user = new JsonObject();
        user.addProperty("id", userId);
        store.list("users").add(user);
        // 家 is the only default at the start, so tickSetsTheDefault can show the flag moving to
        // 公司.
        add("家", "330106", true);
        add("公司", "110105", false);
        Screens.signIn(userId);
    }

    /**
     * The id is userId plus name, unique as long as names differ per buyer; every address shares
     * one phone, which row() relies on to find rows by "name phone".
     */
    private void add(String name, String district, boolean isDefault) {
        JsonObject c = new JsonObject();
        c.addProperty("id", userId + name);
        c.addProperty("userId", userId);
        c.addProperty("name", name);
        c.addProperty("phone", "13700000041");
        c.addProperty("districtCode", district);
        c.addProperty("address", name + "路 1 号");
        c.addProperty("isDefault", isDefault);
        store.list("consignees").add(c);
    }

    /**
     * Looks the address up by owner and name rather than id, since an address added on the screen
     * has no id the test knows; null when none matches, which the delete test waits for.
     */
    private JsonObject stored(String name) {
        for (JsonElement e : store.list("consignees")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("userId").getAsString().equals(userId) && c.get("name").getAsString().equals(name)) return c;
        }
        return null;
    }

    /** Opens flybuyer://consigneeList (manage mode as from settings) and waits for both rows. */
    private Activity openList(boolean manage) throws Exception {
        // The from extra picks the mode: false is selecting an address, where a tap posts the
        // choice and closes the list.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://consigneeList")).putExtra("from", manage);
        Activity list = Robolectric.buildActivity(ConsigneeListActivity.class, intent).setup().get();
        Screens.waitFor(() -> row(list, "公司") != null);
        return list;
    }

    /** The shown row of the address with this name. */
    private View row(Activity list, String name) {
        // Finds the name-and-phone text, then climbs parents to the view whose parent is the
        // ListView, the whole row item; null while the text isn't shown, e.g. after a delete.
        View v = Screens.find(list.getWindow().getDecorView(), name + " 13700000041");
        while (v != null && !(v.getParent() instanceof ListView)) v = (View) v.getParent();
        return v;
    }

    @Test
    public void listShowsNamesAndFullAddresses() throws Exception {
        Activity list = openList(true);
        // The shown address joins the region names expanded from the district code and the street
        // with no separator: 330106 shows as 浙江省杭州市西湖区, then 家路 1 号.
        assertEquals("浙江省杭州市西湖区家路 1 号", ((TextView) row(list, "家").findViewById(R.id.tv_address)).getText().toString());
        assertTrue(row(list, "家").findViewById(R.id.rb_defalut).isSelected());
        assertFalse(row(list, "公司").findViewById(R.id.rb_defalut).isSelected());
    }

    @Test
    public void addWithPickedRegionIsListed() throws Exception {
        Activity list = openList(true);
        // The list only records the editor's intent, so the test builds ConsigneeEditActivity from
        // it.
        list.findViewById(R.id.tv_right).performClick();
        Activity edit = Robolectric.buildActivity(ConsigneeEditActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.et_name)).setText("父母");
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13700000041");
        ((EditText) edit.findViewById(R.id.et_address)).setText("海曙路 2 号");
        edit.findViewById(R.id.ll_location).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping ll_location alone, even after the looper has run, leaves tv_pca empty.
        assertEquals("", ((TextView) edit.findViewById(R.id.tv_pca)).getText().toString());
        edit.findViewById(R.id.tv_pca).performClick();
        // tv_pca opens a popup picker; submitting it without scrolling yields 北京市 北京市 东城区, stored
        // as 110101.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_submit).performClick();
        assertEquals("北京市 北京市 东城区", ((TextView) edit.findViewById(R.id.tv_pca)).getText().toString());
        edit.findViewById(R.id.tv_right).performClick();
        // The editor finishes and the list must show the new row without being reopened, so both
        // are awaited together.
        Screens.waitFor(() -> edit.isFinishing() && row(list, "父母") != null);
        assertEquals("110101", stored("父母").get("districtCode").getAsString());
    }

    @Test
    public void editChangesTheStoredAddress() throws Exception {
        Activity list = openList(true);
        row(list, "公司").findViewById(R.id.tv_edit).performClick();
        Activity edit = Robolectric.buildActivity(ConsigneeEditActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        EditText address = (EditText) edit.findViewById(R.id.et_address);
        // The editor fills the fields from the stored record after opening; waiting for the old
        // street means the typed change isn't replaced when that load arrives.
        Screens.waitFor(() -> "公司路 1 号".equals(address.getText().toString()));
        address.setText("望京街 9 号");
        edit.findViewById(R.id.tv_right).performClick();
        Screens.waitFor(() -> edit.isFinishing() && Screens.find(list.getWindow().getDecorView(), "北京市北京市朝阳区望京街 9 号") != null);
        // Only the street changed, so the district code must be kept as seeded.
        assertEquals("110105", stored("公司").get("districtCode").getAsString());
    }

    @Test
    public void tickSetsTheDefault() throws Exception {
        Activity list = openList(true);
        row(list, "公司").findViewById(R.id.rb_defalut).performClick();
        // The row is found again on each check, since the list may rebuild its rows after the
        // server answers.
        Screens.waitFor(() -> stored("公司").get("isDefault").getAsBoolean() && row(list, "公司") != null
                && row(list, "公司").findViewById(R.id.rb_defalut).isSelected());
        // Setting one default clears the other, in the store and on the screen.
        assertFalse(stored("家").get("isDefault").getAsBoolean());
        assertFalse(row(list, "家").findViewById(R.id.rb_defalut).isSelected());
    }

    @Test
    public void confirmedDeleteRemovesTheAddress() throws Exception {
        Activity list = openList(true);
        row(list, "公司").findViewById(R.id.tv_delete).performClick();
        // Deleting asks for confirmation first; tv_submit in that dialog confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        Screens.waitFor(() -> stored("公司") == null && row(list, "公司") == null);
    }

    @Test
    public void tapInSelectModePostsTheChoiceAndGoesBack() throws Exception {
        // The test subscribes itself so onEvent captures the choice; unregistering in finally
        // keeps it from staying registered if an assertion fails.
        EventBus.getDefault().register(this);
        try {
            Activity list = openList(false);
            row(list, "公司").findViewById(R.id.ll_item).performClick();
            // The tap posts synchronously: selected is already set when performClick returns.
            assertEquals("公司", selected.name);
            assertEquals("北京市", selected.province);
            assertTrue(list.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(ConsigneeSelected event) {
        selected = event;
    }
}
