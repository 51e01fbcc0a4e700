/*
 * Opens the web advert from the home carousel and checks its page and its share menu. The carousel
 * is found by a depth-first search for the ViewPager backed by AdvertAdapter. The test then polls
 * the pages built so far for an advert of type 2 and taps it. Screens starts the screen the main
 * screen fired, and the test checks its title, the WebView's address and the share popup.
 */
package com.tallarix.zbhui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.tallarix.zbhui.R;
import com.tallarix.zbhui.ZbhuiApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowAdUrlActivityTest {

    private final Screens screens = new Screens();

    @After
    public void tearDown() throws Exception {
        screens.destroy();
    }

    /** The web advert of the home carousel opens its page under its title; share offers WeChat and closes on a choice. */
    @Test
    public void opensAndSharesTheWebAdvert() throws Exception {
        ZbhuiApp.start(null, null);
        Activity main = screens.main();
        ViewPager[] carousel = new ViewPager[1];
        // The carousel only appears after the adverts load, so the tree search repeats until a
        // pager with that adapter exists.
        ZbhuiApp.waitFor(() -> (carousel[0] = carousel(main.getWindow().getDecorView())) != null);
        // The pager builds page 2 on its next layout, and the carousel rolls on by itself: ask again until it is there.
        View[] web = new View[1];
        ZbhuiApp.waitFor(() -> {
            for (int i = 0; i < carousel[0].getChildCount(); i++) {
                // Each built page carries its Advert as its view tag; the type-2 page is kept in
                // web[0].
                if (((Advert) carousel[0].getChildAt(i).getTag()).getType() == 2) web[0] = carousel[0].getChildAt(i);
            }
            // With smoothScroll false the pager jumps to item 2 at once, and the next poll looks
            // through the pages again.
            if (web[0] == null) carousel[0].setCurrentItem(2, false);
            return web[0] != null;
        });
        web[0].performClick();

        Activity ad = screens.next(main, ShowAdUrlActivity.class);
        ZbhuiApp.assertShown(ad, "新人专享");
        // getLastLoadedUrl reports the address the advert screen handed to its WebView.
        assertEquals("https://www.zbhui.example/act/newuser.html",
                shadowOf((WebView) ad.findViewById(R.id.webview)).getLastLoadedUrl());
        ad.getActionBar().getCustomView().findViewById(R.id.share).performClick();
        // The share menu is read as the application's latest popup right after the tap, without
        // waiting.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.advert_share_wx).performClick();
        // Only the menu's showing state is checked after the WeChat choice, not any share result.
        assertFalse(menu.isShowing());
    }

    /**
     * Depth-first search that returns the first AdvertAdapter pager in child order, or null while
     * there is none; unlike the text search in Screens, it does not skip hidden views.
     */
    private static ViewPager carousel(View view) {
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() instanceof AdvertAdapter) return (ViewPager) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ViewPager found = carousel(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
