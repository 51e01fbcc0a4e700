/*
 * Builds the main activity, opens an article from the media tab into MediaWebActivity, and checks
 * the loaded URL, which is built from the api.server system property. It then shares as a VIP
 * owner and checks that the test server's store counts one share. The activity controller is kept
 * in a field so tearDown can pause, stop and destroy it after closeAll.
 */
package com.renvatra.flylamp.newmedia.mediaweb;

import static com.renvatra.flylamp.FlylampTesting.await;
import static com.renvatra.flylamp.FlylampTesting.owner;
import static com.renvatra.flylamp.FlylampTesting.row;
import static com.renvatra.flylamp.FlylampTesting.shows;
import static com.renvatra.flylamp.FlylampTesting.tab;
import static com.renvatra.flylamp.ShopTesting.closeAll;
import static com.renvatra.flylamp.ShopTesting.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;

import com.google.gson.JsonObject;
import com.jalrodex.common.testing.TestServer;
import com.renvatra.flylamp.MainActivity;
import com.renvatra.flylamp.R;
import com.renvatra.flylamp.util.event.WXEntryEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaWebActivityTest {

    /**
     * Stays null until the test builds the activity.
     */
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        closeAll();
        // main stays null if the test fails before buildActivity, so this guard keeps tearDown
        // from throwing a NullPointerException.
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    /** An article opens in the web view at the server's page; a VIP owner shares it and the share is counted. */
    @Test
    public void readsAndSharesAnArticle() throws Exception {
        TestServer.start();
        // setup() runs the activity through create, start, resume and visible, so the tabs exist
        // before tab() is called.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        tab(activity, 2);
        await(() -> shows(activity, "早春棉麻连衣裙的三种搭法"));
        row(activity, "早春棉麻连衣裙的三种搭法").performClick();
        MediaWebActivity web = next(activity, MediaWebActivity.class);
        // This is a third-party WebView class. Its getView() exposes the Android WebView, which
        // Robolectric's shadow can ask for the last loaded URL.
        com.tencent.smtt.sdk.WebView webView = (com.tencent.smtt.sdk.WebView) web.findViewById(R.id.webview);
        String url = shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
        // The expected URL is the api.server base with the article path and mediaId flm1 appended.
        assertEquals(System.getProperty("api.server") + "/media/article?mediaId=flm1", url);
        try {
            // VIP is switched on only around the share tap, and finally resets it so later tests
            // see the default owner.
            owner().addProperty("vip", true);
            web.findViewById(R.id.tv_right).performClick();
            // The share dialog is added under the tag "share", possibly after a request, so the
            // test polls for it.
            await(() -> web.getSupportFragmentManager().findFragmentByTag("share") != null);
            DialogFragment share = (DialogFragment) web.getSupportFragmentManager().findFragmentByTag("share");
            assertEquals("早春棉麻连衣裙的三种搭法", ((android.widget.TextView) share.getView().findViewById(R.id.tv_share_title)).getText().toString());
        } finally {
            owner().addProperty("vip", false);
        }
        // The await below expects this event to lead to the share being recorded on the server.
        EventBus.getDefault().post(new WXEntryEvent());
        // start() hands back the same store. The JsonObject is polled in place, so the await
        // passes only if the server updates this object rather than replacing it.
        JsonObject media = TestServer.start().store().byId("media", "flm1");
        await(() -> media.has("shares") && media.get("shares").getAsInt() == 1);
    }
}
