/*
 * Tests the search flow reached from the main screen's action bar. It covers the hot-word list, a
 * search by one tapped word with its results, and an Enter press with an empty field. Each test
 * starts the app signed out and launches it through Screens. The search screen must be the
 * activity the main screen fires, and the results screen must be the one the search screen fires.
 */
package com.tallarix.zbhui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.jalrodex.common.testing.TestServer;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.ZbhuiApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private final Screens screens = new Screens();

    @After
    public void tearDown() throws Exception {
        screens.destroy();
    }

    /**
     * The home search shows the hot words; tapping one lists the items that hold it, and the server counts the search.
     * 返回 tapped twice closes the results without a crash.
     */
    @Test
    public void searchesByAHotWord() throws Exception {
        ZbhuiApp.start(null, null);
        Activity main = screens.main();
        main.getActionBar().getCustomView().findViewById(R.id.shopinfo_search).performClick();
        Activity search = screens.next(main, PwdSearchActivity.class);
        ZbhuiApp.assertShown(search, "苹果");

        // The text search is limited to the hot-word list, so a 大米 shown anywhere else cannot
        // match; id 0 taps the word's own view.
        Screens.tapRow(search.findViewById(R.id.search_list), "大米", 0);
        Activity result = screens.next(search, SearchResultActivity.class);
        ZbhuiApp.assertShown(result, "五常大米 10kg");
        // The count is read straight from the test server's zbSearchPwds row for 大米, not from
        // anything on screen.
        assertEquals(10, TestServer.start().store().find("zbSearchPwds", "pwd", "大米").get("count").getAsInt());

        View back = result.getActionBar().getCustomView().findViewById(R.id.menu_back);
        // A second tap on a screen that is already finishing must not crash; isFinishing then
        // confirms the screen is closing.
        back.performClick();
        back.performClick();
        assertTrue(result.isFinishing());
    }

    /** Enter in the empty search field starts no search. */
    @Test
    public void ignoresAnEmptyWord() throws Exception {
        ZbhuiApp.start(null, null);
        Activity main = screens.main();
        main.getActionBar().getCustomView().findViewById(R.id.shopinfo_search).performClick();
        Activity search = screens.next(main, PwdSearchActivity.class);
        EditText input = (EditText) search.getActionBar().getCustomView().findViewById(R.id.search_pwd);
        // Only an ACTION_DOWN Enter is sent; if the search screen started no activity, the empty
        // field was turned away without asking for results.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
