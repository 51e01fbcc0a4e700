/*
 * Opens the 一元夺宝 home for u1 from its link, waits for a seeded activity and the title to show,
 * switches to the 最新 tab and taps the activity there. The check is the detail link it starts,
 * which carries the activity's id fbl1001.
 */
package com.renvatra.flybuyer.luckdraw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.renvatra.flybuyer.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** 一元夺宝 home (flybuyer://luckDrawHome): the open activities by tab; a tap opens the activity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class LuckDrawHomeActivityTest {

    @Test
    public void showsTheOpenActivitiesAndOpensOne() throws Exception {
        Screens.signIn("u1");
        ActivityController<LuckDrawHomeActivity> controller = Robolectric.buildActivity(LuckDrawHomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://luckDrawHome"))).setup();
        Activity home = controller.get();
        View root = home.getWindow().getDecorView();
        Screens.waitFor(() -> Screens.find(root, "亚麻衬衫") != null && Screens.find(root, "一元夺宝") != null);
        ((View) Screens.find(root, "最新").getParent()).performClick();
        // The same activity must be listed under 最新 as well.
        Screens.waitFor(() -> Screens.find(root, "亚麻衬衫") != null);
        ((View) Screens.find(root, "亚麻衬衫").getParent()).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Uri.parse("flybuyer://luckDrawDetail?activityId=fbl1001"), next.getData());
        controller.destroy();
    }
}
