/*
 * Shows a shop's revenue summary. onCreate asks the presenter for the figures, and onLoadSuccess
 * writes three amounts into the screen and keeps the withdrawable amount for the withdraw row.
 * Each row opens another screen by passing a custom URI to UriDispatcherUtil. The activity stays
 * registered with the default EventBus between onCreate and onDestroy, and each InCashSucEvent it
 * receives triggers another load, so the figures catch up after a withdrawal.
 */
package com.renvatra.flylamp.assets.shoprevenue;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.assets.cash.InCashSucEvent;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.UriDispatcherUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShopRevenueActivity extends BaseMvpActivity<IShopRevenueView,ShopRevenuePresenter> implements IShopRevenueView,View.OnClickListener {

    /**
     * Stays null until a load succeeds with a non-null bean, and holds whatever getWithdrawAmount
     * returned, which may itself be null; goIncash checks it before navigating.
     */
    private String cashMoney;
    private RelativeLayout rlInCash;
    private TextView tvInCashAmount;
    private LinearLayout llSettled;
    private TextView tvSettled;
    private LinearLayout llUnSettled;
    private TextView tvUnSettled;
    private RelativeLayout rlInOutSummary;
    private RelativeLayout rlIncashRecord;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shoprevenue;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        refreshData();
        // Must be paired with the unregister in onDestroy, otherwise the default bus keeps a
        // reference to this activity after it is gone.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        setTitle("小店营收");
        rlInCash = findView(R.id.rl_incash);
        rlInCash.setOnClickListener(this);
        tvInCashAmount = findView(R.id.tv_incash_amount);
        llSettled = findView(R.id.ll_money_settled);
        llSettled.setOnClickListener(this);
        tvSettled = findView(R.id.tv_money_settled);
        llUnSettled = findView(R.id.ll_money_unsettled);
        llUnSettled.setOnClickListener(this);
        tvUnSettled = findView(R.id.tv_money_unsettled);
        rlInOutSummary = findView(R.id.rl_inout_summary);
        rlInOutSummary.setOnClickListener(this);
        rlIncashRecord = findView(R.id.rl_incash_record);
        rlIncashRecord.setOnClickListener(this);
    }

    private void refreshData() {
        presenter.requestAllIncome();
    }

    @Override
    public void onClick(View view) {
        // Clicks are routed by view ID; any other view that uses this listener is ignored.
        if (view.getId() == R.id.rl_incash) {//转入到银行卡
            goIncash();
        } else if (view.getId() == R.id.rl_inout_summary) {//收入明细
            goInOutSummary();
        } else if (view.getId() == R.id.rl_incash_record) {//提现记录
            goCashRecord();
        } else if (view.getId() == R.id.ll_money_settled) {//已结算
            UriDispatcherUtil.jump(this,"zbhdis://totalDistributeCash");
        } else if (view.getId() == R.id.ll_money_unsettled) {//待结算
            UriDispatcherUtil.jump(this,"zbhdis://waitDistributeCash");
        }
    }


    /**
     * 收入明细
     */
    private void goInOutSummary() {
        UriDispatcherUtil.jump(this,"zbhdis://totalIncome");
    }

    /**
     * 提现记录
     */
    private void goCashRecord() {
        UriDispatcherUtil.jump(this,"zbhdis://cashrecord");
    }

    /**
     * 转入到银行卡
     */
    private void goIncash() {
        // Before the first successful load there is no amount to pass on (the text "null" would
        // crash the withdraw screen), so the tap waits for it.
        if (cashMoney == null) {
            return;
        }
        // The amount goes to the withdraw screen as the cashMoney query parameter, exactly as the
        // server sent it.
        UriDispatcherUtil.jump(this,"zbhdis://inCash?cashMoney="+cashMoney);
    }

    @NonNull
    @Override
    public ShopRevenuePresenter createPresenter() {
        return new ShopRevenuePresenter();
    }



    @Override
    public void onLoadSuccess(ShopRevenueBean info, boolean isFirstPage) {
        // A null bean leaves the shown amounts and cashMoney as they were.
        if (info != null) {
            cashMoney = info.getWithdrawAmount();
            tvInCashAmount.setText(info.getWithdrawAmount());
            // The settled row shows the withdrawn amount, and the unsettled row shows the amount
            // still being withdrawn.
            tvSettled.setText(info.getWithdrawnAmount());
            tvUnSettled.setText(info.getWithdrawingAmount());
        }
    }

    /**
     * On failure the presenter has already hidden the progress indicator, and the previous figures
     * stay on screen; if no load has succeeded yet, cashMoney stays null and the withdraw row does
     * nothing.
     */
    @Override
    public void onError(int code, String message) {

    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(InCashSucEvent event) {
        // Reloads the whole summary rather than patching single fields, so all three amounts come
        // from one response.
        refreshData();
    }
}
