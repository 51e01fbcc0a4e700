/*
 * Shows a full-screen dialog that slides up from the bottom and displays a single rules text, with
 * a close button colored from stored preferences. A static field tracks the current dialog: each
 * showFragment or getInstance call replaces it, and dismissal clears it. The text is written to
 * the saved state, so a recreated dialog whose field starts null can still display it.
 */
package com.renvatra.flybuyer.mall.goods;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.fragment.BaseFullScreenDialogFragment;
import com.jalrodex.common.util.Preferences;

public class DialogRulesFragment extends BaseFullScreenDialogFragment {
    private static DialogRulesFragment instance;

    private String desc;

    /**
     * Dismisses any tracked dialog before showing a new one with this text; null text leaves the
     * text view empty.
     */
    public static void showFragment(FragmentManager fragmentManager, String desc) {
        if (instance != null) {
            instance.dismiss();
        }
        instance = new DialogRulesFragment();
        instance.setDesc(desc);
        instance.show(fragmentManager, "DialogRulesFragment");
    }

    public static DialogRulesFragment getInstance() {
        if (instance != null) {
            instance.dismiss();
        }
        instance = new DialogRulesFragment();
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mi_dialog_rules_fragment;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public void onStart() {
        super.onStart();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.in_from_bottom);
        getView().findViewById(R.id.ll_content).startAnimation(animation);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cleared only if no newer dialog has already replaced this one.
        if (instance == this) {
            instance = null;
        }
    }

    private TextView tvClose;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("desc", desc);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A recreated fragment loses the field set by showFragment, so the saved copy is used; a
        // value set directly takes priority over the saved one.
        if (desc == null && savedInstanceState != null) {
            desc = savedInstanceState.getString("desc");
        }
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        tvDesc.setText(desc);
        tvClose = (TextView) view.findViewById(R.id.tv_close);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        refreshColor();
    }


    private void refreshColor() {
        // The theme color, when set, overrides the switch-on color because it is applied second.
        if (!TextUtils.isEmpty(Preferences.getString("key_mall_switch_on")))
            tvClose.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_switch_on")));
        if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color")))
            tvClose.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
    }
}
