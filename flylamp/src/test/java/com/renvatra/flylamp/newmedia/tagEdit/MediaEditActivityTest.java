/*
 * Opens MediaEditActivity for tag flt1 and takes the owner's tags through add, delete, finish and
 * pick. After each step it checks the mediaTags array on the owner object in the test store. The
 * test registers itself on EventBus only for the final pick, so onEvent records the tag id the
 * activity posts.
 */
package com.renvatra.flylamp.newmedia.tagEdit;

import static com.renvatra.flylamp.FlylampTesting.await;
import static com.renvatra.flylamp.ShopTesting.closeAll;
import static com.renvatra.flylamp.ShopTesting.open;
import static com.renvatra.flylamp.ShopTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.google.gson.JsonObject;
import com.renvatra.flylamp.FlylampTesting;
import com.renvatra.flylamp.R;
import com.renvatra.flylamp.util.event.MediaTagSelectedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MediaEditActivityTest {

    /**
     * Set by onEvent, and stays null unless a MediaTagSelectedEvent arrives while the test is
     * registered.
     */
    private String picked;

    @After
    public void tearDown() {
        closeAll();
    }

    @Subscribe
    public void onEvent(MediaTagSelectedEvent event) {
        // EventBus's default posting mode delivers on the posting thread, so picked is set before
        // performClick returns.
        picked = event.tagId;
    }

    /** The owner adds a recommended tag, deletes one in edit mode, finishes (sort), then picks a tag. */
    @Test
    public void addsDeletesAndPicksTags() throws Exception {
        MediaEditActivity activity = open(MediaEditActivity.class, "zbhdis://mediaEdit?tagId=flt1");
        JsonObject owner = FlylampTesting.owner();
        await(() -> text(activity, "好物") != null && text(activity, "美食") != null);
        text(activity, "美食").performClick();
        // Adding 美食 appends flt4 after the three existing tags, and comparing the JSON string also
        // checks their order.
        await(() -> owner.getAsJsonArray("mediaTags").toString().equals("[\"flt1\",\"flt2\",\"flt3\",\"flt4\"]"));
        activity.findViewById(R.id.tv_edit).performClick();
        ((android.view.View) text(activity, "好物").getParent()).performClick();
        // Deleting in edit mode asks for confirmation, and the latest dialog is the one the tap
        // above just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        FlylampTesting.text(dialog.getWindow().getDecorView(), "确认").performClick();
        // Confirming removes flt2, leaving flt1, flt3 and flt4 in their order.
        await(() -> owner.getAsJsonArray("mediaTags").toString().equals("[\"flt1\",\"flt3\",\"flt4\"]"));
        activity.findViewById(R.id.tv_finish).performClick();
        await(() -> text(activity, "点击进入标签") != null);
        // Registered only now, so events posted during the earlier steps cannot set picked.
        EventBus.getDefault().register(this);
        try {
            ((android.view.View) text(activity, "开店经验").getParent()).performClick();
            assertEquals("flt3", picked);
            // Picking a tag also closes the screen.
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
