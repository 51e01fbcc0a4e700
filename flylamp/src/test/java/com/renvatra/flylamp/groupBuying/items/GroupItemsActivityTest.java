/*
 * Starts a group from the group-buy activity list as a VIP owner and searches the activities by
 * title. The start is checked by the share sheet and by a new pintuanTuans record in the
 * TestServer store. The owner's vip flag is set back in finally, and after each test every screen
 * the tests opened is closed.
 */
package com.renvatra.flylamp.groupBuying.items;

import static com.renvatra.flylamp.FlylampTesting.await;
import static com.renvatra.flylamp.FlylampTesting.owner;
import static com.renvatra.flylamp.ShopTesting.open;
import static com.renvatra.flylamp.ShopTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalrodex.common.testing.TestServer;
import com.renvatra.flylamp.FlylampTesting;
import com.renvatra.flylamp.R;
import com.renvatra.flylamp.ShopTesting;
import com.renvatra.flylamp.groupBuying.search.GroupItemsSearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GroupItemsActivityTest {

    /**
     * Closes every screen opened through ShopTesting, so none of them is still open when the next
     * test starts.
     */
    @After
    public void close() {
        ShopTesting.closeAll();
    }

    /** The group-buy activities; a VIP owner starts a group and gets the invite sheet. */
    @Test
    public void startsAGroup() throws Exception {
        // owner() gives the owner's stored record; vip is set on it directly and cleared in
        // finally.
        JsonObject owner = owner();
        owner.addProperty("vip", true);
        // The tuans array is read again after the start, and the new group is expected at index
        // before.
        JsonArray tuans = TestServer.start().store().list("pintuanTuans");
        int before = tuans.size();
        try {
            GroupItemsActivity activity = open(GroupItemsActivity.class, "zbhdis://groupItems");
            await(() -> text(activity, "针织开衫") != null);
            text(activity, "发起拼团").performClick();
            // The dialog is looked up again on each check until it exists and shows a 确认 button.
            await(() -> ShadowDialog.getLatestDialog() != null && FlylampTesting.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认") != null);
            FlylampTesting.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").performClick();
            await(() -> activity.getSupportFragmentManager().findFragmentByTag("share") != null);
            // Exactly one group is added, so the size grows by one and the new record sits at the
            // old size.
            assertEquals(before + 1, tuans.size());
            JsonObject tuan = tuans.get(before).getAsJsonObject();
            // The new group is owned by u2 and made from activity gdpa1.
            assertEquals("u2", tuan.get("userId").getAsString());
            assertEquals("gdpa1", tuan.get("activityId").getAsString());
        } finally {
            owner.addProperty("vip", false);
        }
    }

    /** Searching the activities by the item's title. */
    @Test
    public void searchesActivities() throws Exception {
        GroupItemsSearchActivity activity = open(GroupItemsSearchActivity.class, "zbhdis://groupItemsSearch");
        EditText search = (EditText) activity.findViewById(R.id.et_search);
        search.setText("风衣");
        // The search runs from the keyboard's search action.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> text(activity, "风衣外套") != null);
        // The 3人团 label shows the group size of the matching activity.
        assertEquals("3人团", text(activity, "3人团").getText().toString());
        // An activity whose title does not contain 风衣 must not be listed.
        assertNull(text(activity, "针织开衫"));
    }
}
