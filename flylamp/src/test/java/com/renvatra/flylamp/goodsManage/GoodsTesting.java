package com.renvatra.flylamp.goodsManage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.testing.TestServer;
import com.jalrodex.common.util.UserConfig;
import com.renvatra.flylamp.FlylampTesting;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Steps of the goods tests: open a screen by its route as the signed-in owner, click what shows. */
public final class GoodsTesting {

    private GoodsTesting() {
    }

    /** The seed's owner, signed in (his seed sign), opens the route the way UriDispatcher does. */
    public static Activity open(String uri) throws Exception {
        TestServer.start();
        UserConfig.setUserInfo("u2", "sign-u2-owner");
        HttpConnection.getInstance().setSign("sign-u2-owner");
        UriDispatcher.getInstance().dispatch(RuntimeEnvironment.getApplication(), uri);
        return next();
    }

    /** Builds the activity that was started last (e.g. by a click that dispatched a route). */
    @SuppressWarnings("unchecked")
    public static Activity next() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The store's object of the list with the id, as the server holds it now. */
    public static JsonObject stored(String list, String id) {
        try {
            return TestServer.start().store().byId(list, id);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean shows(Activity activity, String text) {
        return FlylampTesting.text(activity.getWindow().getDecorView(), text) != null;
    }

    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        FlylampTesting.await(condition);
    }

    /** The list row that shows the text. */
    public static View row(Activity activity, String text) {
        View row = FlylampTesting.text(activity.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Clicks the view with the id in the latest pop window. */
    public static void clickInPop(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Confirms the latest dialog (CommonAlertDialog's positive button). */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.jalrodex.common.R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
