/*
 * Shows a screen built from the mor_activity_refund_message layout and gives it a title; it has no
 * other behaviour.
 */
package com.renvatra.flybuyer.mall.order.refund;

import android.os.Bundle;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseActivity;

/**
 * 发表留言凭证
 */
public class RefundMessageActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.mor_activity_refund_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("发表留言凭证");
    }
}
