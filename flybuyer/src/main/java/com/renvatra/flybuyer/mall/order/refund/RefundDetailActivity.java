/*
 * Read-only screen showing the refund result for one order. onCreate binds the text views and asks
 * RefundDetailPresenter to load by the orderId intent extra, and onLoadSuccess copies the returned
 * RefundDetailBean fields into those views.
 */
package com.renvatra.flybuyer.mall.order.refund;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.util.BackgroundDrawableUtil;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.util.ScreenUtils;

/**
 * 退款详情页面
 */

public class RefundDetailActivity extends BaseMvpActivity<BaseMvpView<RefundDetailBean>, RefundDetailPresenter> implements BaseMvpView<RefundDetailBean> {
    private String orderId;
    private TextView tvFinish;
    private TextView tvDesc;
    private TextView tvOderNo;
    private TextView tvMoney;
    private TextView tvTime;
    private TextView tvMoneyOriginalRoad;
    @Override
    protected int getLayoutId() {
        return R.layout.mor_activity_refund_detail;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("退款详情");
        // Here the order id comes from a plain intent extra named orderId and is passed straight
        // to loadData.
        orderId = getIntent().getStringExtra("orderId");
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvOderNo = (TextView) findViewById(R.id.tv_order_no);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvFinish=(TextView)findViewById(R.id.tv_finish) ;
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The close button gets the theme rectangle drawable from BackgroundDrawableUtil, built
        // with a 2dp value converted to pixels.
        tvFinish.setBackgroundDrawable(BackgroundDrawableUtil.getThemeRectShape(ScreenUtils.dp2px(2.0F)));
        tvMoneyOriginalRoad = (TextView) findViewById(R.id.tv_money_original_road);
        // Issued after every view is bound, since onLoadSuccess writes to all five text fields.
        presenter.loadData(orderId);
    }
    @NonNull
    @Override
    public RefundDetailPresenter createPresenter() {
        return new RefundDetailPresenter();
    }
    @Override
    public void onLoadSuccess(RefundDetailBean response, boolean isRefresh) {
        tvDesc.setText(response.getDesc());
        tvOderNo.setText(response.getOrderId());
        tvMoney.setText(response.getPrice());
        tvTime.setText(response.getRefundTime());
        tvMoneyOriginalRoad.setText(response.getRefundPriceByOldWay());
    }
    @Override
    public void onError(int code, String msg) {
    }
}
