/*
 * Checks that scanning a point code credits points. A fresh buyer and an unused code worth 15
 * points are put in the test server's store, and the row on the fourth main tab starts the
 * scanner. A built camera frame holding the code's QR image is then handed to the scanner's
 * preview callback. The scanner must finish right after the frame, and the server must mark the
 * code as used by the buyer and record 15 points for them.
 */
package com.renvatra.flybuyer.mine.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TabHost;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalrodex.common.testing.TestServer;
import com.jalrodex.stubserver.Store;
import com.renvatra.flybuyer.MainActivity;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.Screens;
import com.renvatra.flybuyer.mine.scan.ScanCodeActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * 扫一扫加积分: the row opens the scanner; a preview frame holding the code's QR code credits its
 * points and closes the scanner.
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
        code.addProperty("code", "FBA-SCAN-31");
        code.addProperty("title", "扫码得积分");
        code.addProperty("points", 15);
        // An empty usedBy marks the code as unused; after the scan it must hold the buyer's id.
        code.addProperty("usedBy", "");
        store.list("pointCodes").add(code);
        Screens.signIn("fbat-scan");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        // Child tab 3 is the fourth tab, the one holding the rv_mine list with the row.
        tabs.getTabWidget().getChildTabViewAt(3).performClick();
        View root = main.getWindow().getDecorView();
        Screens.waitFor(() -> {
            RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_mine);
            // Scrolling to the last item on each check lays out the rows near the end of the list,
            // so find can see the scan row.
            if (list != null) list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return Screens.find(root, "扫一扫加积分") != null;
        });
        // Clears activities started while the main screen set up, so the next started activity is
        // the one the row starts.
        shadowOf(main).clearNextStartedActivities();
        View row = Screens.find(root, "扫一扫加积分");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanCodeActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<ScanCodeActivity> scanner = Robolectric.buildActivity(ScanCodeActivity.class, next).setup();

        // The camera shows the code: one NV21 preview frame whose luminance plane is its QR code.
        BitMatrix qr = new QRCodeWriter().encode("FBA-SCAN-31", BarcodeFormat.QR_CODE, 200, 200);
        // NV21 holds a full-size luminance plane followed by a half-size chroma plane: 200 × 200 =
        // 40000 luminance bytes plus 20000 chroma bytes, 60000 in all; filling with 128 leaves the
        // chroma neutral.
        byte[] frame = new byte[200 * 200 * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < 200; y++) {
            // Dark QR modules become luminance 0 and light ones 255, so pixel (x, y) sits at index
            // y × 200 + x.
            for (int x = 0; x < 200; x++) frame[y * 200 + x] = (byte) (qr.get(x, y) ? 0 : 255);
        }
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // The preview size is set to the frame's 200 × 200 so the frame matches the size the
        // camera reports.
        parameters.setPreviewSize(200, 200);
        camera.setParameters(parameters);
        SurfaceView preview = (SurfaceView) scanner.get().findViewById(R.id.sv_preview);
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            // Only holder callbacks that are also camera preview callbacks get the frame; the test
            // relies on the scanner registering its preview callback on this surface holder.
            if (c instanceof Camera.PreviewCallback) ((Camera.PreviewCallback) c).onPreviewFrame(frame, camera);
        }
        camera.release();
        // Checked right after the callback returns, so the scan is expected to finish the scanner
        // without any waiting.
        assertTrue(scanner.get().isFinishing());
        Screens.waitFor(() -> "已获得积分".equals(ShadowToast.getTextOfLatestToast()));
        // The test reads the same object it added, so the store is expected to update that entry
        // in place.
        assertEquals("fbat-scan", code.get("usedBy").getAsString());
        int points = 0;
        for (JsonElement e : store.list("userPoints")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals("fbat-scan")) points += e.getAsJsonObject().get("amount").getAsInt();
        }
        // The buyer is new, so all of their userPoints entries come from this scan and must sum to
        // the code's 15.
        assertEquals(15, points);
        Screens.close(scanner);
        Screens.close(controller);
    }
}
