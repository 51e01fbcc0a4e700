/*
 * Robolectric test of the debug screen. A single setup checks the countdown text and the QR image,
 * then taps the buttons in turn for the custom toast and the route links.
 */
package com.renvatra.flybuyer.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatra.flybuyer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Debug screen: countdown, QR code, custom toast and the route buttons. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void showsTheCountdownTheToastAndOpensRoutes() {
        Activity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        // The countdown text is checked right after setup, before the looper moves on.
        assertEquals("1天 05:01:39", ((TextView) test.findViewById(R.id.timer_text_view)).getText().toString());
        assertEquals(true, ((ImageView) test.findViewById(R.id.iv_test_qr_code)).getDrawable() != null);

        test.findViewById(R.id.tv_test).performClick();
        // The toast uses a custom view, and its tv_toast holds the message.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        assertEquals(true, toast.getText().toString().startsWith("我是一个toast"));

        test.findViewById(R.id.tv_point_mall).performClick();
        // The point mall button starts its route link.
        assertEquals("flybuyer://pointMallWall", shadowOf(test).getNextStartedActivity().getDataString());
        // No screen serves testCustomMain, so nothing starts.
        test.findViewById(R.id.tv_test_custom_main).performClick();
        assertNull(shadowOf(test).getNextStartedActivity());
    }
}
