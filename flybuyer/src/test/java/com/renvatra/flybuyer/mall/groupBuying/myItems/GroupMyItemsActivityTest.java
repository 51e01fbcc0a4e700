/*
 * Signs in as flu4 and opens the my-group-buys screen from its deep link. It waits for the filled
 * group's status and member text, then taps the detail button and checks that the started link
 * carries that group's tuanId. The controller is kept in a field so close can destroy the activity
 * after the test.
 */
package com.renvatra.flybuyer.mall.groupBuying.myItems;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jalrodex.common.testing.TestServer;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** My group buys (the mine tab's groupMyItems). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GroupMyItemsActivityTest {

    private ActivityController<GroupMyItemsActivity> controller;

    @After
    public void close() {
        controller.destroy();
    }

    @Test
    public void myGroupShowsItsMembersAndOpensItsDetail() throws Exception {
        TestServer.start();
        Screens.signIn("flu4");
        controller = Robolectric.buildActivity(GroupMyItemsActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://groupMyItems"))).setup();
        GroupMyItemsActivity mine = controller.get();
        View root = mine.getWindow().getDecorView();
        // 王建国's 2-person group of 针织开衫 that flu4 filled
        Screens.waitFor(() -> Screens.find(root, "拼团成功") != null && Screens.find(root, "1人和你拼团") != null);
        // View.findViewById returns the first tv_detail in the tree. With more than one group
        // listed, this would tap whichever row's button is found first.
        root.findViewById(R.id.tv_detail).performClick();
        assertEquals("flybuyer://groupDetail?tuanId=flot3", shadowOf(mine).getNextStartedActivity().getDataString());
    }
}
