/*
 * Gates each click on the stored sign: when UserConfig.getSign() is empty the click jumps to the
 * local login URI and stops, otherwise it reaches onClickCheck, which subclasses override and
 * which does nothing by default.
 */
package com.jalrodex.common.listener;

import android.text.TextUtils;
import android.view.View;

import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.UserConfig;
import com.jalrodex.common.util.config.CustomConstant;

public abstract class OnClickCheckListener extends OnCustomClickListener {
    @Override
    public void onNormalClick(View v) {
        super.onNormalClick(v);
        if (TextUtils.isEmpty(UserConfig.getSign())) {
            UriDispatcherUtil.jump(v.getContext(), CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://login");
            return;
        }
        onClickCheck(v);
    }

    public void onClickCheck(View v){

    }
}
