/*
 * Drives BasePresenter through a real Activity under Robolectric against the local test server.
 * ListScreen attaches a ListPresenter in onCreate. loadMore builds its arguments with argsAddWp
 * and, on success, stores the answer's wp and isEnd for the next call. The view counts every
 * answer, success or error, in answers, and the tests wait on that count. The static block sets
 * the scheme before any test runs, since BasePresenter reads it when it registers its code links.
 */
package com.jalrodex.common.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.testing.Answers;
import com.jalrodex.common.testing.TestServer;
import com.jalrodex.common.util.config.CustomConstant;
import com.jalrodex.stubserver.Store;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** BasePresenter's rules on answers: code 1002 opens <scheme>://login, and paging goes on from the answer's wp. */
@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {

    static {
        // an app's config_local_activity_scheme, read before BasePresenter registers its code links
        CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME = "common";
    }

    /**
     * Mirrors the shape of the answer's data: the field names match the keys, and the rows stay
     * untyped Objects because only their count is checked.
     */
    public static class Page {
        public Rows consignees;

        public static class Rows {
            public List<Object> list;
            public String wp;
            public boolean isEnd;
        }
    }

    /**
     * Declared here, so inside this file the name ListView means this view interface and not
     * android.widget.ListView.
     */
    public interface ListView extends BaseMvpView<Page> {
    }

    /** A list screen as the apps write them: the presenter loads a page, the view counts the rows. */
    public static class ListScreen extends Activity implements ListView {
        final ListPresenter presenter = new ListPresenter();
        final List<Object> rows = new ArrayList<>();
        /**
         * Raised by both onError and onLoadSuccess, so a wait on it ends whichever way the request
         * turns out.
         */
        int answers;

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Attached in onCreate, so getView is set once setupActivity returns and before any
            // test calls loadMore.
            presenter.attachView(this);
        }

        @Override
        public void showProgress() {
        }

        @Override
        public void hideProgress() {
        }

        @Override
        public void onError(int code, String msg) {
            answers++;
        }

        @Override
        public void onLoadSuccess(Page data, boolean isRefresh) {
            // Only a successful answer adds rows, so rows holds exactly what the pages returned.
            rows.addAll(data.consignees.list);
            answers++;
        }
    }

    public static class ListPresenter extends BasePresenter<ListView> {
        void loadMore() {
            // The presenter's wp, stored from the previous answer, selects the page this call asks
            // for; on the first call none has been stored yet.
            networkRequest.get("https://api.common.example/mall_consignee/list", argsAddWp(null), true,
                    new NetworkCallback<Page>() {
                        @Override
                        protected void onSuccess(Page result) {
                            // wp and isEnd are stored before the view is told, so when the test
                            // sees answers rise, isEnd already matches this answer.
                            wp = result.consignees.wp;
                            isEnd = result.consignees.isEnd;
                            getView().onLoadSuccess(result, false);
                        }

                        @Override
                        protected void onFail(int code, String message) {
                            getView().onError(code, message);
                        }
                    });
        }
    }

    private Store store;

    @Before
    public void startServer() throws Exception {
        store = TestServer.start().store();
    }

    @Test
    public void notSignedInOpensTheLoginLinkAndClosesTheScreen() throws Exception {
        // the app's login screen, as its manifest routes <scheme>://login
        Application app = RuntimeEnvironment.getApplication();
        // The activity is only registered with the package manager; the test checks the intent
        // that was started, so no such class needs to exist.
        ComponentName login = new ComponentName(app, "com.jalrodex.common.LoginScreen");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(login);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("common");
        filter.addDataAuthority("login", null);
        packages.addIntentFilterForActivity(login, filter);
        HttpConnection.getInstance().setSign("");
        ListScreen screen = Robolectric.setupActivity(ListScreen.class);
        screen.presenter.loadMore();
        // The error also reaches onError, so the wait ends once the presenter has handled the
        // answer.
        Answers.await(() -> screen.answers > 0);
        assertEquals("common://login", shadowOf(screen).getNextStartedActivity().getDataString());
        // Handling this code also finishes the screen that made the request.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void nextPageGoesOnFromTheAnswersWp() throws Exception {
        // Registers a session for u1, so the list request runs as that user.
        String sign = store.newSign("u1");
        HttpConnection.getInstance().setSign(sign);
        int mine = 0;
        // Adds 12 consignees for u1, enough to need more than one page if pages are shorter than
        // 12.
        for (int i = 0; i < 12; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", "cmt-" + i);
            c.addProperty("userId", "u1");
            c.addProperty("name", "收件人" + i);
            c.addProperty("phone", "1390000000" + i);
            c.addProperty("districtCode", "330106");
            c.addProperty("address", "路 " + i + " 号");
            c.addProperty("isDefault", false);
            store.list("consignees").add(c);
        }
        // Counts every u1 entry, including any the store already held, so the expected total does
        // not depend on the seed data.
        for (JsonElement e : store.list("consignees")) {
            mine += "u1".equals(e.getAsJsonObject().get("userId").getAsString()) ? 1 : 0;
        }
        ListScreen screen = Robolectric.setupActivity(ListScreen.class);
        // Each round waits for exactly one new answer before it reads isEnd again.
        while (!screen.presenter.isEnd()) {
            int before = screen.answers;
            screen.presenter.loadMore();
            Answers.await(() -> screen.answers > before);
        }
        // More than one answer shows that the list arrived in more than one page.
        assertTrue(screen.answers > 1);
        // Paging by wp must return each of u1's rows exactly once: none skipped and none repeated.
        assertEquals(mine, screen.rows.size());
    }
}
