/*
 * Builds a new dialog each time show is called, inflates the shared layout, colours its buttons
 * and line, and lets the subclass fill the wheel row through makeWheels. The setters only store
 * values, and show and addWheel read them when building, so the setters must be called before show
 * to take effect. Confirm runs onSubmit before dismissing, so the wheels can still be read there;
 * cancel only dismisses. The stored dismiss listener goes to each new dialog, so it runs after
 * either button.
 */
package com.jalrodex.common.widget.androidPicker.picker.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.common.R;

/**
 * A dialog at the bottom of the screen with cancel and confirm above a row of wheels. Confirm
 * reports the wheels' selection through the subclass's listener; both buttons close the dialog.
 */
public abstract class WheelPicker {

    protected final Activity activity;
    private int textColorSelected = 0xff333333;
    private int textColorNormal = 0xff999999;
    private int lineColor = 0xffdddddd;
    private int cancelTextColor = 0xff666666;
    private int submitTextColor = 0xff3399ff;
    /**
     * The default of 2 gives five visible rows per wheel while height stays WRAP_CONTENT.
     */
    private int offset = 2;
    /**
     * WRAP_CONTENT lets each WheelListView size itself to 2 * offset + 1 rows. A pixel value
     * reaches the wheel as an exact height and overrides that.
     */
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private DialogInterface.OnDismissListener onDismissListener;

    protected WheelPicker(Activity activity) {
        this.activity = activity;
    }

    public void setTextColor(int textColorSelected, int textColorNormal) {
        this.textColorSelected = textColorSelected;
        this.textColorNormal = textColorNormal;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
    }

    public void setSubmitTextColor(int submitTextColor) {
        this.submitTextColor = submitTextColor;
    }

    /**
     * @param offset rows shown above and below the selected one
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * @param height height of the wheels in pixels
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void show() {
        // A new dialog is made on every call, so calling show twice shows two dialogs, each with
        // its own wheels built by makeWheels.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent, so the root's own layout_ attributes are dropped; the window
        // size set below decides the dialog's width.
        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_wheel_picker, null);
        TextView tvCancel = (TextView) root.findViewById(R.id.tv_cancel);
        TextView tvSubmit = (TextView) root.findViewById(R.id.tv_submit);
        tvCancel.setTextColor(cancelTextColor);
        tvSubmit.setTextColor(submitTextColor);
        root.findViewById(R.id.view_line).setBackgroundColor(lineColor);
        // Wheels are built on every show, before the dialog appears, so onSubmit always reads the
        // wheels of the dialog being confirmed.
        makeWheels((LinearLayout) root.findViewById(R.id.ll_wheels));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before dismiss, so the dismiss listener sees the dialog close only after
                // the selection has been reported.
                onSubmit();
                dialog.dismiss();
            }
        });
        dialog.setContentView(root);
        // A null listener is passed through as it is and clears any earlier one.
        dialog.setOnDismissListener(onDismissListener);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Set after setContentView so that the dialog spans the full screen width and sits at the
        // bottom with its natural height.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Adds a wheel, and the label after it when there is one, to the row of wheels.
     */
    protected WheelListView addWheel(LinearLayout container, String label) {
        WheelListView wheel = new WheelListView(activity, offset, lineColor, textColorSelected, textColorNormal);
        // Width 0 with weight 1 splits the row's leftover width equally among the wheels. Labels
        // have no weight, so they take their natural width first.
        container.addView(wheel, new LinearLayout.LayoutParams(0, height, 1.0F));
        if (label != null) {
            TextView tvLabel = new TextView(activity);
            tvLabel.setText(label);
            // Labels use the selected text colour.
            tvLabel.setTextColor(textColorSelected);
            container.addView(tvLabel);
        }
        return wheel;
    }

    protected abstract void makeWheels(LinearLayout container);

    protected abstract void onSubmit();
}
