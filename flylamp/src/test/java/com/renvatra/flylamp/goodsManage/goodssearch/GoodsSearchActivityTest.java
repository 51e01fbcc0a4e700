/*
 * Runs a goods search from its field's search key and checks that matches are grouped under each
 * status that has any. fbi1 is moved off the shelf for the test and put back in finally.
 */
package com.renvatra.flylamp.goodsManage.goodssearch;

import static com.renvatra.flylamp.goodsManage.GoodsTesting.await;
import static com.renvatra.flylamp.goodsManage.GoodsTesting.open;
import static com.renvatra.flylamp.goodsManage.GoodsTesting.shows;
import static com.renvatra.flylamp.goodsManage.GoodsTesting.stored;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.renvatra.flylamp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoodsSearchActivityTest {

    /** A search lists the matching goods under each status that has some. */
    @Test
    public void searchesMyGoodsByStatus() throws Exception {
        // Status 3 moves fbi1 off the shelf, so the results cover both an on-sale and an off-shelf
        // group.
        stored("items", "fbi1").addProperty("status", 3);
        try {
            Activity activity = open("zbhdis://goodsSearch");
            EditText search = (EditText) activity.findViewById(R.id.et_search);
            search.setText("衫");
            // The search is started from the keyboard's search action, as a user would start it,
            // not from a button.
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            await(() -> shows(activity, "针织开衫"));
            assertTrue(shows(activity, "出售中") && shows(activity, "已下架") && shows(activity, "亚麻衬衫"));
            // 阔腿裤 does not contain 衫, so it must not be among the results.
            assertFalse(shows(activity, "阔腿裤"));
        } finally {
            stored("items", "fbi1").remove("status");
        }
    }
}
