/*
 * Shows a full-width dialog that slides in from the bottom, where the user sets a count with a
 * number field and minus and plus buttons and submits it to a listener. Submit parses the field,
 * rejects a count below 1 with a toast, and otherwise passes the count on as a string. Unlike the
 * close button and the outside area, submit leaves the dialog open, so closing after a submit is
 * left to whoever holds the dialog, through dismiss.
 */
package com.renvatra.flybuyer.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.util.XMToast;

public class LuckDrawShareDialog {
    private Context context;
    private AlertDialog alertDialog;
    private ImageView ivCancel;
    private TextView tvSubmit;
    private LinearLayout llDialog;
    private View viewOut;
    private OnDismissListener onDismissListener;
    private ImageView ivSubtract;
    private ImageView ivAdd;
    private EditText etNumber;
    private TextView tvTotal;

    /**
     * Builds, shows and wires the dialog at once; all views are looked up only when the dialog has
     * a window.
     */
    public LuckDrawShareDialog(Context context) {
        this.context = context;
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        Window window = alertDialog.getWindow();
        if (window != null && window.getDecorView() != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            // Clearing this flag lets the soft keyboard open for the number field.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setBackgroundDrawableResource(R.drawable.common_alert_dialog_transparent);
            window.setContentView(R.layout.dialog_luck_draw_share_dialog);

            ivCancel = (ImageView) window.findViewById(R.id.iv_close);
            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            tvSubmit = (TextView) window.findViewById(R.id.tv_submit);
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty field counts as 0 and a negative value is clamped to 0. So "" or
                    // "0" shows the toast, while "4" sends "4" to the listener.
                    int temp = 0;
                    if(!TextUtils.isEmpty(etNumber.getText().toString())) {
                        temp = Integer.valueOf(etNumber.getText().toString());
                        if (temp < 0) {
                            temp = 0;
                        }
                    }
                    if(temp <= 0) {
                        XMToast.makeText("购买人次不能小于1", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if(onDismissListener != null) {
                        onDismissListener.onClickSubmit(String.valueOf(temp));
                    }
                }
            });

            llDialog = (LinearLayout) window.findViewById(R.id.ll_dialog);
            // The slide-in animation starts on the whole decor view once the content is set, so
            // the entire dialog moves in together.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.in_from_bottom);
            window.getDecorView().startAnimation(animation);

            viewOut = window.findViewById(R.id.view_out);
            viewOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            ivSubtract = (ImageView) window.findViewById(R.id.iv_subtract);
            ivSubtract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Decrements but stops at 0, so "2" becomes "1" and "0" stays "0".
                    int temp = 0;
                    if(!TextUtils.isEmpty(etNumber.getText().toString())) {
                        temp = Integer.valueOf(etNumber.getText().toString());
                    }
                    if(temp > 0) {
                        temp--;
                    }
                    etNumber.setText(String.valueOf(temp));
                }
            });
            ivAdd = (ImageView) window.findViewById(R.id.iv_add);
            ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Treats empty or negative input as 0 before adding one, so an empty field
                    // becomes "1".
                    int temp = 0;
                    if(!TextUtils.isEmpty(etNumber.getText().toString())) {
                        temp = Integer.valueOf(etNumber.getText().toString());
                        if(temp < 0) {
                            temp = 0;
                        }

                    }
                    temp++;
                    etNumber.setText(String.valueOf(temp));
                }
            });

            // Looked up after the button listeners are created. They read etNumber only on click,
            // by which time it is assigned.
            etNumber = (EditText) window.findViewById(R.id.et_number);

            tvTotal = (TextView) window.findViewById(R.id.tv_total);
        }
    }

    /**
     * Only closes the dialog; there is no watcher to detach here.
     */
    public void dismiss() {
        alertDialog.dismiss();
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Receives the validated count (at least 1) as a decimal string each time submit passes
     * validation.
     */
    public interface OnDismissListener {
        void onClickSubmit(String number);
    }
}
