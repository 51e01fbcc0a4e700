/*
 * Drives the main activity's media tab, index 2, through the shared test helpers and checks which
 * article titles it lists before and after another tag row is tapped.
 */
package com.renvatra.flylamp.newmedia.home;

import static com.renvatra.flylamp.FlylampTesting.await;
import static com.renvatra.flylamp.FlylampTesting.launch;
import static com.renvatra.flylamp.FlylampTesting.row;
import static com.renvatra.flylamp.FlylampTesting.shows;
import static com.renvatra.flylamp.FlylampTesting.tab;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renvatra.flylamp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewMediaFragmentTest {

    /** The media tab lists the first tag's articles; tapping another tag lists that tag's. */
    @Test
    public void listsMediaByTag() throws Exception {
        MainActivity activity = launch();
        tab(activity, 2);
        // The first load is asynchronous, so the test waits for one known title before it asserts
        // anything else about the list.
        await(() -> shows(activity, "早春棉麻连衣裙的三种搭法"));
        assertTrue(shows(activity, "王记服饰") && shows(activity, "丝巾的十种系法"));
        // The other tag's article must be absent, which shows the list is filtered by tag.
        assertFalse(shows(activity, "本周好物：胡桃木边几"));
        row(activity, "好物").performClick();
        await(() -> shows(activity, "本周好物：胡桃木边几"));
        // This title shows under both tags, so it must stay after the switch while the first tag's
        // own article disappears.
        assertTrue(shows(activity, "丝巾的十种系法"));
        assertFalse(shows(activity, "早春棉麻连衣裙的三种搭法"));
    }
}
