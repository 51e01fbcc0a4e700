package com.jalrodex.common.widget.tab;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrodex.common.R;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.UserConfig;

/**
 * The view of one bottom tab (layout custom_tab_indicator). A tab with an unsigned URI is a login
 * gate: while no sign is stored, a click opens that URI instead of selecting the tab.
 */
public class TabIndicator extends LinearLayout {

    private Uri jumpUriUnsigned;

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param unsigned opened on a click while signed out; null lets the click select the tab
     * @param signed   the screen the tab stands for once signed in; the tab itself shows it, so
     *                 a signed-in click just selects the tab
     */
    public void setJump(Uri unsigned, Uri signed) {
        jumpUriUnsigned = unsigned;
    }

    @Override
    public boolean performClick() {
        if (jumpUriUnsigned != null && TextUtils.isEmpty(UserConfig.getSign())) {
            UriDispatcherUtil.jump(getContext(), jumpUriUnsigned.toString());
            return true;
        }
        return super.performClick();
    }

    public void showDot() {
        findViewById(R.id.tab_dot).setVisibility(View.VISIBLE);
    }

    public void hideDot() {
        findViewById(R.id.tab_dot).setVisibility(View.GONE);
    }
}
