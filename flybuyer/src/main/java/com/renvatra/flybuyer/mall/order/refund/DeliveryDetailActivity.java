/*
 * Screen with the fixed title 查看物流; all of its content comes from the mor_activity_delivery_detail
 * layout, with no data loaded in code.
 */
package com.renvatra.flybuyer.mall.order.refund;

import android.os.Bundle;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseActivity;

public class DeliveryDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.mor_activity_delivery_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("查看物流");
    }
}
