/*
 * The constructor shows the dialog and then replaces its window content with dialog_change_gender,
 * keeping the two option views for the listener setters; dismiss closes the same dialog.
 */
package com.jalrodex.common.widget.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;

import com.jalrodex.common.R;

/**
 * Shown on construction: a choice between male and female. The caller's listeners decide what a
 * choice does, including dismissing.
 */
public class ChangeGenderDialog {

    private AlertDialog alertDialog;
    private View tvMale;
    private View tvFemale;

    public ChangeGenderDialog(Context context) {
        alertDialog = new AlertDialog.Builder(context).create();
        // Showing first lets the AlertDialog install its own content, and the setContentView below
        // then replaces it; content set before show would be overwritten.
        alertDialog.show();
        Window dialogWindow = alertDialog.getWindow();
        // A transparent window background leaves only the layout's own drawing visible.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setContentView(R.layout.dialog_change_gender);
        tvMale = dialogWindow.findViewById(R.id.tv_male);
        tvFemale = dialogWindow.findViewById(R.id.tv_female);
    }

    /**
     * No click listener is set in this class, so a choice acts only through these setters.
     */
    public void setClickMaleListener(View.OnClickListener listener) {
        tvMale.setOnClickListener(listener);
    }

    public void setClickFemaleListener(View.OnClickListener listener) {
        tvFemale.setOnClickListener(listener);
    }

    public void dismiss() {
        alertDialog.dismiss();
    }
}
