package com.renvatra.flybuyer.mine.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrodex.common.eventBus.ScanCodeEvent;
import com.jalrodex.common.testing.TestServer;
import com.jalrodex.stubserver.Store;
import com.renvatra.flybuyer.MainActivity;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.Screens;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 扫一扫加积分: the scanner screen is missing, so the row opens nothing; a scanned code (as the
 * scanner would post it) credits its points once.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeTest {

    @Test
    public void scannedCodeCreditsItsPoints() throws Exception {
        Store store = TestServer.start().store();
        JsonObject user = new JsonObject();
        user.addProperty("id", "fbat-scan");
        user.addProperty("phone", "13700000031");
        user.addProperty("name", "扫码买家");
        user.addProperty("avatar", "");
        user.addProperty("gender", 1);
        store.list("users").add(user);
        JsonObject code = new JsonObject();
        code.addProperty("code", "FBA-TEST-31");
        code.addProperty("title", "扫码得积分");
        code.addProperty("points", 15);
        code.addProperty("usedBy", "");
        store.list("pointCodes").add(code);
        Screens.signIn("fbat-scan");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(3).performClick();
        View root = main.getWindow().getDecorView();
        Screens.waitFor(() -> {
            RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_mine);
            if (list != null) list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return Screens.find(root, "扫一扫加积分") != null;
        });
        shadowOf(main).clearNextStartedActivities();
        View row = Screens.find(root, "扫一扫加积分");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        EventBus.getDefault().post(new ScanCodeEvent("FBA-TEST-31"));
        Screens.waitFor(() -> "已获得积分".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("fbat-scan", code.get("usedBy").getAsString());
        int points = 0;
        for (JsonElement e : store.list("userPoints")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals("fbat-scan")) points += e.getAsJsonObject().get("amount").getAsInt();
        }
        assertEquals(15, points);
    }
}
