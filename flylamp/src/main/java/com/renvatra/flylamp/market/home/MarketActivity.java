package com.renvatra.flylamp.market.home;

import android.os.Bundle;

import com.jalrodex.common.activity.BaseActivity;
import com.renvatra.flylamp.R;

/**
 * The source market (market): hosts TabMarketFragment, which has its own back button and search.
 */
public class MarketActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_market;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_market, new TabMarketFragment()).commit();
        }
    }
}
