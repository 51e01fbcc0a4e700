/*
 * Shows the lottery home screen by supplying its layout to BaseActivity, with no behaviour of its
 * own.
 */
package com.renvatra.flybuyer.luckdraw;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseActivity;

/**
 * 抽奖首页
 */
public class LuckDrawHomeActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_luck_draw_home;
    }
}
