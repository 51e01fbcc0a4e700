/*
 * Hosts the cart screen by giving the base activity its layout. onCreate then sets the title and
 * hides the inherited title bar.
 */
package com.renvatra.flybuyer.mall.cart02;

import android.os.Bundle;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseActivity;

/**
 * 购物车
 */
public class Cart02Activity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.mc_activity_cart02;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("购物车");
        titleBar.hideTitleBar();
    }
}
