package com.renvatra.flybuyer.mall.groupBuying.items;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jalrodex.common.testing.TestServer;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The group-buy activities list, its search button and the search screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GroupItemsActivityTest {

    /**
     * Holds the activity built by the current test so close can destroy it. The wildcard type lets
     * one field hold either screen.
     */
    private ActivityController<? extends Activity> controller;

    @After
    public void close() {
        controller.destroy();
    }

    /**
     * Reads the adapter behind the pull-to-refresh list with id rv_list, which both screens use,
     * so counts reflect the rows actually bound.
     */
    private static RecyclerView.Adapter adapter(Activity activity) {
        return ((PtrRecyclerView) activity.findViewById(R.id.rv_list)).getRefreshContentView().getAdapter();
    }

    @Test
    public void theListShowsTheActivitiesAndOpensTheSearch() throws Exception {
        TestServer.start();
        controller = Robolectric.buildActivity(GroupItemsActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://groupItems"))).setup();
        Activity list = controller.get();
        View root = list.getWindow().getDecorView();
        // Waiting for both titles first ensures the response has been bound before counting. The
        // expected count of 2 is exactly these two activities, with no extra row.
        Screens.waitFor(() -> Screens.find(root, "针织开衫") != null && Screens.find(root, "风衣外套") != null);
        assertEquals(2, adapter(list).getItemCount());
        ((View) Screens.find(root, "风衣外套").getParent()).performClick();
        // The click is on the row's parent view. The started link carries both the item id and the
        // group-buy activity id of that row.
        assertEquals("flybuyer://mallItem?itemId=fbi5&activityId=flopa2", shadowOf(list).getNextStartedActivity().getDataString());
        list.findViewById(R.id.iv_right).performClick();
        // The search link passes itemType and activityType as the literal text null, and the
        // search test opens the screen with this same link.
        assertEquals("flybuyer://groupItemsSearch?itemType=null&activityType=null", shadowOf(list).getNextStartedActivity().getDataString());
    }

    @Test
    public void searchFindsByKeywordAndIgnoresAnEmptyField() throws Exception {
        TestServer.start();
        controller = Robolectric.buildActivity(GroupItemsSearchActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://groupItemsSearch?itemType=null&activityType=null"))).setup();
        Activity search = controller.get();
        View root = search.getWindow().getDecorView();
        EditText field = (EditText) search.findViewById(R.id.et_search);
        // an empty field sends nothing
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The screen gives no sign that no request was sent, so the test sleeps and then idles the
        // main looper before checking that the list stayed empty. A late response would make the
        // count nonzero.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, adapter(search).getItemCount());
        field.setText("风衣");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.waitFor(() -> Screens.find(root, "风衣外套") != null);
        assertEquals(1, adapter(search).getItemCount());
    }
}
