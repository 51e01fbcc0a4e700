package com.renvatra.flylamp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalrodex.common.testing.Answers;
import com.jalrodex.common.testing.TestServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Shared steps of flylamp's tests: start the app, wait for answers, find and click what shows. */
public final class FlylampTesting {

    private FlylampTesting() {
    }

    /** Starts the server and the launcher; the first tab shows once the owner's sign is in. */
    public static MainActivity launch() throws Exception {
        TestServer.start();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The seed's shop owner as the server holds him now. */
    public static JsonObject owner() throws Exception {
        return TestServer.start().store().byId("users", "u2");
    }

    /** A copy of the seed's order floo2 (at s1, paid, waiting to be shipped) put in the store as the buyer's order of an item of that title. */
    public static JsonObject order(String buyerId, String title) throws Exception {
        JsonArray orders = TestServer.start().store().list("orders");
        JsonObject order = TestServer.start().store().byId("orders", "floo2").deepCopy();
        order.addProperty("id", "test" + orders.size());
        order.addProperty("userId", buyerId);
        order.getAsJsonArray("lines").get(0).getAsJsonObject().addProperty("title", title);
        orders.add(order);
        return order;
    }

    /** Runs the main looper until the condition holds (network answers arrive there). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        Answers.await(condition);
    }

    /** Clicks the bottom tab at the index, as a user taps it. */
    public static void tab(MainActivity activity, int index) {
        FragmentTabHost tabHost = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The shown TextView with exactly this text, or null. */
    public static TextView text(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the activity's window shows the text. */
    public static boolean shows(MainActivity activity, String text) {
        return text(activity.getWindow().getDecorView(), text) != null;
    }

    /** The list row that shows the text. */
    public static View row(MainActivity activity, String text) {
        View row = text(activity.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }
}
