package com.renvatra.flylamp.platform.index;

import static com.renvatra.flylamp.FlylampTesting.await;
import static com.renvatra.flylamp.ShopTesting.open;
import static com.renvatra.flylamp.ShopTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.renvatra.flylamp.MyApplication;
import com.renvatra.flylamp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformShopActivityTest {

    /** Job 7: the shop home on p2 shows the owner's shop there, its tiles with badges, and takes p2's goods range. */
    @Test
    public void showsTheShopHomeOfThePlatform() throws Exception {
        try {
            PlatformShopActivity activity = open(PlatformShopActivity.class, "zbhdis://platform?platformId=p2");
            await(() -> text(activity, "王记服饰城东店") != null);
            View orders = (View) text(activity, "订单管理").getParent();
            assertEquals("2", ((android.widget.TextView) orders.findViewById(R.id.tv_count)).getText().toString());
            assertNotNull(text(activity, "9+"));
            assertEquals(2, MyApplication.supportDistributionRange);
        } finally {
            MyApplication.supportDistributionRange = 0;
        }
    }
}
