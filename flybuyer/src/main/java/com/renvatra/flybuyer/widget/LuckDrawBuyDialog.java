/*
 * Shows a full-width purchase dialog where the user picks a count by typing it, by the minus and
 * plus buttons, or by one of four preset chips for 5, 10, 15 and 20. Every change to the number
 * field passes through the text watcher, which recomputes the total as singlePrice times the count
 * and highlights the preset chip that matches the count, if any. Submitting validates the count,
 * hands it to the listener as a string, then closes the dialog. The constructor builds and shows
 * the dialog at once, and setSinglePrice affects the total only from the next text change on.
 */
package com.renvatra.flybuyer.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.XMToast;

public class LuckDrawBuyDialog {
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
    /**
     * Drives all derived state from the number field. It is attached to etNumber in the
     * constructor and detached in dismiss, so text changes after dismissal no longer touch the
     * total or the chips.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void afterTextChanged(Editable s) {
            // An empty field counts as 0 and a negative value is clamped to 0, so a negative entry
            // shows a total of 0. For example, singlePrice 3 and the text "5" give "15" followed
            // by the unit suffix.
            int temp = 0;
            if(!TextUtils.isEmpty(s.toString())) {
                temp = Integer.valueOf(s.toString());
                if(temp < 0) {
                    temp = 0;
                }
            }
            tvTotal.setText(String.valueOf(singlePrice * temp) + "元");

            // All chips are first unchecked and given back their original backgrounds, so at most
            // one chip is highlighted. A count such as 12 that matches no preset leaves all four
            // cleared.
            clearCheckedValue();
            if(temp == 5) {
                tvValue5.setChecked(true);
                // The themed rounded background replaces the layout's own background only when a
                // theme color is stored. Otherwise the checked state alone marks the chip.
                if(!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                    tvValue5.setBackgroundDrawable(getRoundRectShape());
                }
            } else if(temp == 10) {
                tvValue10.setChecked(true);
                if(!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                    tvValue10.setBackgroundDrawable(getRoundRectShape());
                }
            } else if(temp == 15) {
                tvValue15.setChecked(true);
                if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                    tvValue15.setBackgroundDrawable(getRoundRectShape());
                }
            } else if(temp == 20) {
                tvValue20.setChecked(true);
                if(!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                    tvValue20.setBackgroundDrawable(getRoundRectShape());
                }
            }
        }
    };

    private TextView tvTotal;
    private AppCompatCheckedTextView tvValue5;
    private AppCompatCheckedTextView tvValue10;
    private AppCompatCheckedTextView tvValue15;
    private AppCompatCheckedTextView tvValue20;
    /**
     * Backgrounds captured from the layout when the chips are found; clearCheckedValue uses them
     * to undo a themed highlight.
     */
    private Drawable bgValue5;
    private Drawable bgValue10;
    private Drawable bgValue15;
    private Drawable bgValue20;

    /**
     * Price of one entry, multiplied by the typed count in the watcher. It stays 0 until
     * setSinglePrice is called, so totals read 0 before that.
     */
    private int singlePrice;

    /**
     * Builds a new filled rounded rectangle with 2 dp corners in the stored theme color, used as
     * the checked chip's background. Callers only invoke it when a color string is stored.
     */
    private Drawable getRoundRectShape() {
        float radius = ScreenUtils.dp2px(2.0F);
        float[] outerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        float[] innerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        // With a null inset no inner hole is cut, so the inner radii have no effect and the whole
        // shape is filled.
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, innerRadii);

        ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
        drawable.getPaint().setColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
        drawable.getPaint().setAntiAlias(true);
        drawable.getPaint().setStyle(Paint.Style.FILL);

        return drawable;
    }

    /**
     * Creates and shows the dialog immediately and wires every control. The views are looked up
     * only when the dialog has a window, so all control behavior depends on that branch.
     */
    public LuckDrawBuyDialog(Context context) {
        this.context = context;
        // The dialog is shown before its window is configured, and the custom layout set
        // afterwards replaces the window's content.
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
            // Clearing this flag lets the soft keyboard open for the number field inside the
            // dialog.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setBackgroundDrawableResource(R.drawable.common_alert_dialog_transparent);
            window.setContentView(R.layout.dialog_luck_draw_buy_dialog);

            ivCancel = (ImageView) window.findViewById(R.id.iv_close);
            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            tvSubmit = (TextView) window.findViewById(R.id.tv_submit);
            // Tints the submit button with the stored theme color only when one is present;
            // otherwise the layout's styling stays.
            if(!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                tvSubmit.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            }
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same parsing as the watcher: empty is 0 and negatives become 0. Any
                    // non-positive entry is rejected with a toast and the dialog stays open. For
                    // example, "3" reports "3" to the listener and then closes the dialog.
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
                    dismiss();
                }
            });

            llDialog = (LinearLayout) window.findViewById(R.id.ll_dialog);

            viewOut = window.findViewById(R.id.view_out);
            viewOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            ivSubtract = (ImageView) window.findViewById(R.id.iv_subtract);
            ivSubtract.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // Decrements without going below 0, so "1" becomes "0" and "0" stays "0".
                    // Setting the text runs the watcher, which refreshes the total and the chips.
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
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // Clamps a negative value to 0 before adding one, so an empty field becomes
                    // "1".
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

            // Found after the click listeners above are created. Those listeners read etNumber
            // only when clicked, by which time it is assigned.
            etNumber = (EditText) window.findViewById(R.id.et_number);
            etNumber.addTextChangedListener(textWatcher);

            tvTotal = (TextView) window.findViewById(R.id.tv_total);

            // Each preset chip writes its number into the field, which makes the watcher check
            // that chip and update the total. It then moves the cursor to the end of the text.
            tvValue5 = (AppCompatCheckedTextView) window.findViewById(R.id.tv_5);
            bgValue5 = tvValue5.getBackground();
            tvValue5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etNumber.setText("5");
                    etNumber.setSelection(etNumber.getText().length());
                }
            });
            tvValue10 = (AppCompatCheckedTextView) window.findViewById(R.id.tv_10);
            bgValue10 = tvValue10.getBackground();
            tvValue10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etNumber.setText("10");
                    etNumber.setSelection(etNumber.getText().length());
                }
            });
            tvValue15 = (AppCompatCheckedTextView) window.findViewById(R.id.tv_15);
            bgValue15 = tvValue15.getBackground();
            tvValue15.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etNumber.setText("15");
                    etNumber.setSelection(etNumber.getText().length());
                }
            });
            tvValue20 = (AppCompatCheckedTextView) window.findViewById(R.id.tv_20);
            bgValue20 = tvValue20.getBackground();
            tvValue20.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etNumber.setText("20");
                    etNumber.setSelection(etNumber.getText().length());
                }
            });
        }
    }

    /**
     * Resets all four chips to unchecked with their original backgrounds. The watcher calls this
     * before a matching chip is highlighted again.
     */
    private void clearCheckedValue() {
        tvValue5.setChecked(false);
        tvValue10.setChecked(false);
        tvValue15.setChecked(false);
        tvValue20.setChecked(false);
        tvValue5.setBackgroundDrawable(bgValue5);
        tvValue10.setBackgroundDrawable(bgValue10);
        tvValue15.setBackgroundDrawable(bgValue15);
        tvValue20.setBackgroundDrawable(bgValue20);
    }

    /**
     * Only stores the price; the displayed total uses it from the next text change on.
     */
    public void setSinglePrice(int singlePrice) {
        this.singlePrice = singlePrice;
    }

    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

    /**
     * Closes the dialog and detaches the watcher from the number field.
     */
    public void dismiss() {
        alertDialog.dismiss();
        etNumber.removeTextChangedListener(textWatcher);
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Callback for a successful submit, receiving the validated count (at least 1) as a decimal
     * string.
     */
    public interface OnDismissListener {
        void onClickSubmit(String number);
    }
}
