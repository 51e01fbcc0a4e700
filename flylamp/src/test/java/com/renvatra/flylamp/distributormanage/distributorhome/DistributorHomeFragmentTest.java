/*
 * Tests the main screen's friends tab: searching its list, and the VIP check before inviting. The
 * invite test flips the stored owner's vip flag between two clicks and resets it in finally, so
 * other tests see the owner as non-VIP again.
 */
package com.renvatra.flylamp.distributormanage.distributorhome;

import static com.renvatra.flylamp.FlylampTesting.await;
import static com.renvatra.flylamp.FlylampTesting.launch;
import static com.renvatra.flylamp.FlylampTesting.owner;
import static com.renvatra.flylamp.FlylampTesting.shows;
import static com.renvatra.flylamp.FlylampTesting.tab;
import static com.renvatra.flylamp.FlylampTesting.text;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.renvatra.flylamp.MainActivity;
import com.renvatra.flylamp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DistributorHomeFragmentTest {

    /** The friends tab lists the owner's friends; a search narrows them, clearing it lists all again. */
    @Test
    public void listsAndSearchesFriends() throws Exception {
        MainActivity activity = launch();
        tab(activity, 3);
        await(() -> shows(activity, "刘洋") && shows(activity, "陈晓燕") && shows(activity, "陈立"));
        EditText search = (EditText) activity.findViewById(R.id.et_search);
        search.setText("陈");
        // One character matches two friends and drops the third; a name nobody has then empties
        // the list.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> !shows(activity, "刘洋"));
        assertTrue(shows(activity, "陈晓燕") && shows(activity, "陈立"));
        search.setText("无此人");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> !shows(activity, "陈晓燕"));
        // Clearing the search reloads the unfiltered list.
        activity.findViewById(R.id.iv_clear).performClick();
        await(() -> shows(activity, "刘洋"));
    }

    /** Inviting friends needs VIP: a non-VIP owner gets the buy dialog, a VIP owner the share sheet. */
    @Test
    public void vipCheckGatesTheInvite() throws Exception {
        MainActivity activity = launch();
        tab(activity, 3);
        await(() -> shows(activity, "邀请"));
        try {
            text(activity.getWindow().getDecorView(), "邀请").performClick();
            // The dialog appears only after the check's answer, so each round reads the latest
            // dialog anew and looks for the VIP notice in it.
            await(() -> ShadowDialog.getLatestDialog() != null
                    && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "成为后才能邀请好友一起赚钱") != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(text(dialog.getWindow().getDecorView(), "立即购买") != null);
            dialog.dismiss();
            // While the owner is not VIP, no share fragment may be added.
            assertFalse(activity.getSupportFragmentManager().findFragmentByTag("share") != null);
            // Sets vip on the owner's stored record, so the next click's check must find the owner
            // VIP and open the share sheet.
            owner().addProperty("vip", true);
            text(activity.getWindow().getDecorView(), "邀请").performClick();
            await(() -> activity.getSupportFragmentManager().findFragmentByTag("share") != null);
        } finally {
            // Runs even when an assertion fails, putting vip back to false.
            owner().addProperty("vip", false);
        }
    }
}
