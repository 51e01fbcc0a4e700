/*
 * Builds and immediately shows an alert dialog that outside taps do not close. Its window uses a
 * custom layout with title, message, cancel and confirm text views and a divider. The constructor
 * looks up those views once. The setters then relabel or restyle them, and the getters expose them
 * for anything the setters don't cover. Button clicks either run caller listeners as given or,
 * through setButton, dismiss the dialog first and then report to the nested OnClickListener.
 */
package com.jalrodex.common.widget.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.common.R;

/**
 * 通用提示框
 */
public class CommonAlertDialog {

    private AlertDialog alertDialog;
    private TextView tvMessage;
    private TextView tvCancel;
    private TextView tvSubmit;
    private View viewLine;
    private TextView tvTitle;
    private LinearLayout llDialog;

    private Context context;

    public CommonAlertDialog(Context context) {
        this.context = context;
        alertDialog = new AlertDialog.Builder(context).create();
        // show() comes first so the dialog is created before the window content is set; the custom
        // layout set afterwards replaces AlertDialog's built-in one.
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false); //点击框外，dialog不会消失
        Window dialogWindow = alertDialog.getWindow();
        // Clearing this flag lets the soft keyboard appear for input fields inside the dialog.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialogWindow.setBackgroundDrawableResource(R.drawable.common_alert_dialog_transparent);
        dialogWindow.setContentView(R.layout.dialog_common_alert_dialog);

        tvMessage = (TextView) dialogWindow.findViewById(R.id.tv_message);
        tvCancel = (TextView) dialogWindow.findViewById(R.id.tv_cancel);
        tvSubmit = (TextView) dialogWindow.findViewById(R.id.tv_submit);
        viewLine = dialogWindow.findViewById(R.id.view_line);
        tvTitle = (TextView) dialogWindow.findViewById(R.id.tv_title);
        // The title stays hidden until one of the setTitle overloads makes it visible.
        tvTitle.setVisibility(View.GONE);
        llDialog = (LinearLayout) dialogWindow.findViewById(R.id.ll_dialog);
    }

    public void setTitle(int textId) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(textId);
    }

    public void setTitle(String text) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(text);
    }

    public void setTitleGravity(int gravity) {
        tvTitle.setGravity(gravity);
    }

    public void setTitleTextSize(float size) {
        tvTitle.setTextSize(size);
    }

    public void setTitleTextColor(int color) {
        tvTitle.setTextColor(color);
    }

    public void setMessage(int textId) {
        tvMessage.setText(textId);
    }

    public void setMessage(String text) {
        tvMessage.setText(text);
    }

    public void hideMessage() {
        tvMessage.setVisibility(View.GONE);
    }

    public void setMessageTextSize(float size) {
        tvMessage.setTextSize(size);
    }

    public void setMessageTextColor(int color) {
        tvMessage.setTextColor(color);
    }

    /**
     * The divider is hidden along with the cancel button so it is not left showing on its own.
     */
    public void hideNegativeButton() {
        tvCancel.setVisibility(View.GONE);
        viewLine.setVisibility(View.GONE);
    }

    public void setBtnTextSize(float size) {
        tvCancel.setTextSize(size);
        tvSubmit.setTextSize(size);
    }

    /**
     * Colors both buttons at once; a later setNegativeTextColor or setPositiveTextColor call
     * overrides one side.
     */
    public void setBtnTextColor(int color) {
        tvCancel.setTextColor(color);
        tvSubmit.setTextColor(color);
    }

    /**
     * 设置取消文字的颜色
     */
    public void setNegativeTextColor(int color) {
        tvCancel.setTextColor(color);
    }

    /**
     * 设置确定文字的颜色
     */
    public void setPositiveTextColor(int color) {
        tvSubmit.setTextColor(color);
    }

    public TextView getTitleTextView() {
        return tvTitle;
    }

    public TextView getMessageTextView() {
        return tvMessage;
    }

    public TextView getNegativeTextView() {
        return tvCancel;
    }

    public TextView getPositiveTextView() {
        return tvSubmit;
    }

    public View getViewLine() {
        return viewLine;
    }

    /**
     * Unlike setButton, this does not dismiss the dialog on click, so the listener must call
     * dismiss() if the dialog should close. A later call replaces the listener.
     */
    public void setPositiveButton(String text, View.OnClickListener onClickListener) {
        tvSubmit.setText(text);
        tvSubmit.setOnClickListener(onClickListener);
    }

    public void setNegativeButton(String text, View.OnClickListener onClickListener) {
        tvCancel.setText(text);
        tvCancel.setOnClickListener(onClickListener);
    }

    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

    /**
     * alertDialog is assigned in the constructor and never cleared, so it is non-null here.
     */
    public void dismiss() {
        alertDialog.dismiss();
    }

    public void setDialogBackgroundRes(int id) {
        llDialog.setBackgroundResource(id);
    }

    /**
     * 一键配置两个按钮文案
     */
    public void setButton(final String negativeString,
                          final String positiveString,
                          final OnClickListener onClickListener) {
        // Each click dismisses the dialog before calling back, and a null listener just dismisses
        // it. These listeners replace any set by setPositiveButton or setNegativeButton, and the
        // reverse also holds.
        tvCancel.setText(negativeString);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onClickNegative();
                }
            }
        });
        tvSubmit.setText(positiveString);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onClickPositive();
                }
            }
        });
    }

    /**
     * Callback for setButton, invoked after the dialog has been dismissed.
     */
    public interface OnClickListener {
        void onClickNegative();

        void onClickPositive();
    }

}
