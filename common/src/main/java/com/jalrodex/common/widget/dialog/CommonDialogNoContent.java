/*
 * Shows a dialog at once whose custom layout holds only a close icon and a container; callers fill
 * the container with setDialogContentView. As in CommonAlertDialog, show() runs before the window
 * content is set, and outside taps do not dismiss it.
 */
package com.jalrodex.common.widget.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrodex.common.R;

public class CommonDialogNoContent {

    private AlertDialog alertDialog;
    private ImageView ivClose;
    private LinearLayout llDialog;

    public CommonDialogNoContent(Context context) {
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false); //点击框外，dialog不会消失
        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialogWindow.setBackgroundDrawableResource(R.drawable.common_alert_dialog_transparent);
        dialogWindow.setContentView(R.layout.dialog_common_dialog_no_content);

        llDialog = (LinearLayout) dialogWindow.findViewById(R.id.ll_dialog);
        ivClose = (ImageView) dialogWindow.findViewById(R.id.iv_close);

        // The close icon dismisses the dialog, since outside taps do not.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Clears the container first, so after each call it holds exactly the given view.
     */
    public void setDialogContentView(View view) {
        llDialog.removeAllViews();
        llDialog.addView(view);
    }

    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

    public void dismiss() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    public void setDialogBackgroundRes(int id) {
        llDialog.setBackgroundResource(id);
    }

}
