/*
 * Checks the points screen, opened from a myScore link for u1: the first tab shows a balance of 70
 * with its rows, and selecting the second tab switches to a balance of 200 with its own rows.
 */
package com.renvatra.flybuyer.mine.score;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 积分: the balance and rows of each of the two tabs. */
@RunWith(RobolectricTestRunner.class)
public class MyScoreActivityTest {

    @Test
    public void eachTabShowsItsBalanceAndRows() throws Exception {
        Screens.signIn("u1");
        Activity score = Robolectric.buildActivity(MyScoreActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flybuyer://myScore"))).setup().get();
        View root = score.getWindow().getDecorView();
        // Rows of the first tab are asserted only after its balance shows, the sign that the tab
        // has loaded.
        Screens.waitFor(() -> Screens.find(root, "余额：70") != null);
        assertNotNull(Screens.find(root, "积分兑换"));
        assertNotNull(Screens.find(root, "-50"));
        ((TabLayout) score.findViewById(R.id.tl_title)).getTabAt(1).select();
        Screens.waitFor(() -> Screens.find(root, "余额：200") != null && Screens.find(root, "注册奖励") != null);
    }
}
