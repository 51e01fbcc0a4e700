/*
 * Opens the comment list of item i1 from its link against the stub server's seed data. It checks
 * the average rating shown, both as text and on the rating bar, and that an anonymous commenter's
 * name shows masked.
 */
package com.renvatra.flybuyer.mall.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalrodex.common.testing.TestServer;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** All comments of an item, as the item page's link opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CommentListActivityTest {

    @Test
    public void showsTheItemsRatingsAndComments() throws Exception {
        TestServer.start();
        ActivityController<CommentListActivity> controller = Robolectric.buildActivity(CommentListActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://mallCommentList?itemId=i1"))).setup();
        View root = controller.get().getWindow().getDecorView();
        // Comments arrive asynchronously; this text of one of them marks that the list and the
        // scores have loaded.
        Screens.waitFor(() -> Screens.find(root, "尺码偏大一点，其他都好") != null);
        // the seed's two comments of i1: description 5 and 4, logistics 5 and 4, attitude 4 and 5
        assertEquals("4.5", ((TextView) root.findViewById(R.id.tv_ms_score)).getText().toString());
        // The bar shows the same 4.5, compared with a 0.01 tolerance since the rating is a float.
        assertEquals(4.5f, ((RatingBar) root.findViewById(R.id.rb_ms)).getRating(), 0.01f);
        // the second comment is anonymous
        assertNotNull(Screens.find(root, "刘**"));
        // With no @After in this class, the screen is torn down at the end of the test itself,
        // which an earlier failing assertion skips.
        controller.pause().stop().destroy();
    }
}
