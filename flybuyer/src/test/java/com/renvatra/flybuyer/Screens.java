package com.renvatra.flybuyer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrodex.common.testing.Answers;
import com.jalrodex.common.testing.TestServer;
import com.jalrodex.common.util.UserConfig;

import java.util.function.BooleanSupplier;

import org.robolectric.android.controller.ActivityController;

/** What the flybuyer tests share: signing in with a session of the server, waiting for answers, finding text. */
public final class Screens {

    private Screens() {
    }

    /** Starts a server session for the seed user and stores its sign as a sign-in does. */
    public static void signIn(String userId) throws Exception {
        UserConfig.setUserInfo(userId, TestServer.start().store().newSign(userId));
    }

    /** Runs the main looper until the condition holds (network answers arrive there). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        Answers.await(condition);
    }

    /**
     * Destroys the screen and runs the looper, so that its dialogs' dismiss callbacks (which clear static
     * holders such as SkuFragment's) run before the next test.
     */
    public static void close(ActivityController<?> controller) {
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown TextView under root whose text is text, or null. */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
