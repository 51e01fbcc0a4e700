/*
 * Starts the main activity, goes to its third tab, and checks that the media page's 说明 link opens
 * a WebViewActivity on the server's instruction page. It also checks that the first-visit cover
 * goes away and that a preference records this. The page is then fetched from the test server to
 * check its title. The activity controller is kept in a field so the activity can be paused,
 * stopped and destroyed after the test.
 */
package com.renvatra.flylamp.newmedia.home;

import static com.renvatra.flylamp.FlylampTesting.await;
import static com.renvatra.flylamp.FlylampTesting.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jalrodex.common.activity.WebViewActivity;
import com.jalrodex.common.testing.TestServer;
import com.jalrodex.common.util.Preferences;
import com.renvatra.flylamp.MainActivity;
import com.renvatra.flylamp.R;

import java.net.URL;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MediaInstructionTest {

    /**
     * Kept after setup so tearDown can take the activity through the rest of its lifecycle.
     */
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        // Pauses, stops and destroys the activity in that order, as Android would.
        main.pause().stop().destroy();
    }

    /** The media tab's "说明" opens the server's instruction page and drops the first-visit cover for good. */
    @Test
    public void opensTheInstructionPage() throws Exception {
        // The server is started before the activity is built, so the requests made at setup reach
        // it.
        TestServer.start();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        // Tab index 2 is the media tab.
        tab(activity, 2);
        View media = null;
        // The media page is found by type among the attached fragments; it must exist, since media
        // is dereferenced next.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewMediaFragment) media = f.getView();
        }
        View tip = media.findViewById(R.id.tv_tip);
        View cover = media.findViewById(R.id.fl_cover);
        // The 说明 tip appears only after loading, and while it shows, the first-visit cover shows
        // as well.
        await(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, cover.getVisibility());
        tip.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page address must start with the server base URL from the api.server system
        // property, followed by /media/instruction and a query.
        assertTrue(page.getDataString().startsWith(System.getProperty("api.server") + "/media/instruction?"));
        assertEquals(View.GONE, cover.getVisibility());
        // A stored value of 1 keeps the cover from coming back on later visits.
        assertEquals(1, Preferences.getInt("new_media_cover_key"));
        // Fetches the page itself; with a \A delimiter, Scanner.next() reads the whole stream as
        // one string.
        String html = new Scanner(new URL(page.getDataString()).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html.contains("<title>新媒体使用说明</title>"));
    }
}
