/*
 * Opens platform search and waits for both followed platforms. It then searches for 城东 and checks
 * that only the matching platform remains.
 */
package com.renvatra.flylamp.platform.search;

import static com.renvatra.flylamp.FlylampTesting.await;
import static com.renvatra.flylamp.ShopTesting.open;
import static com.renvatra.flylamp.ShopTesting.text;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.renvatra.flylamp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformSearchActivityTest {

    /** Searching the followed platforms by name leaves only those that match. */
    @Test
    public void searchesTheFollowedPlatforms() throws Exception {
        PlatformSearchActivity activity = open(PlatformSearchActivity.class, "zbhdis://platformSearch");
        await(() -> text(activity, "飞灯优选") != null && text(activity, "城东生活馆") != null);
        EditText etSearch = (EditText) activity.findViewById(R.id.et_search);
        etSearch.setText("城东");
        // Setting the text alone does not search. The editor action with IME_ACTION_SEARCH starts
        // it, as the keyboard's search key would.
        etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The non-matching platform vanishing is awaited apart from the match staying, so a
        // failure shows which half broke.
        await(() -> text(activity, "飞灯优选") == null);
        await(() -> text(activity, "城东生活馆") != null);
    }
}
