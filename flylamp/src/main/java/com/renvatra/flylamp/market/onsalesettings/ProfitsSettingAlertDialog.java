/*
 * Builds a dialog with a custom layout holding one text field and two text buttons. The
 * constructor shows it immediately, so the caller then only attaches button texts and listeners,
 * reads the typed value with getEditTextString, and calls dismiss itself; the buttons do not close
 * the dialog on their own.
 */
package com.renvatra.flylamp.market.onsalesettings;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.renvatra.flylamp.R;

/**
 * Asks for a bulk profit in percent; shown at once, like CommonAlertDialog.
 */
public class ProfitsSettingAlertDialog {

    private final AlertDialog alertDialog;
    private final EditText etProfits;
    private final TextView tvCancel;
    private final TextView tvSubmit;

    public ProfitsSettingAlertDialog(Context context) {
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard come up for the EditText inside
        // this custom layout.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(R.layout.dialog_profits_setting);
        etProfits = (EditText) window.findViewById(R.id.et_profits);
        tvCancel = (TextView) window.findViewById(R.id.tv_cancel);
        tvSubmit = (TextView) window.findViewById(R.id.tv_submit);
    }

    public String getEditTextString() {
        return etProfits.getText().toString();
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        tvCancel.setText(text);
        tvCancel.setOnClickListener(listener);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        tvSubmit.setText(text);
        tvSubmit.setOnClickListener(listener);
    }

    public void dismiss() {
        alertDialog.dismiss();
    }
}
