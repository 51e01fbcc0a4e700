package com.tallarix.zbhui.homepage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallarix.zbhui.GuideActivity;
import com.tallarix.zbhui.MainActivity;
import com.tallarix.zbhui.ZbhuiApp;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The screens a browsing test opens, as the app opens them; destroy() ends them all at the test's end. */
final class Screens {

    private final List<ActivityController<? extends Activity>> open = new ArrayList<>();

    /** Starts the app from its launcher: the guide, then the main screen it opens. */
    Activity main() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Activity guide = start(GuideActivity.class, ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()));
        return next(guide, MainActivity.class);
    }

    /** The screen that from asked for last, started from its Intent. */
    <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent[] next = new Intent[1];
        ZbhuiApp.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!next[0].getComponent().getClassName().equals(type.getName())) throw new AssertionError("started " + next[0]);
        return start(type, next[0]);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        open.add(c);
        return c.get();
    }

    void destroy() throws Exception {
        ZbhuiApp.settle();
        for (ActivityController<? extends Activity> c : open) c.pause().stop().destroy();
    }

    /** Taps the view with id in the row (or page) that shows text; id 0 taps the text itself. */
    static void tapRow(View root, String text, int id) throws Exception {
        View[] row = new View[1];
        ZbhuiApp.waitFor(() -> (row[0] = find(root, text)) != null);
        View v = row[0];
        while (id != 0 && v.findViewById(id) == null) v = (View) v.getParent();
        (id == 0 ? v : v.findViewById(id)).performClick();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
