/*
 * Shows one withdrawal record chosen by the "id" query parameter. initView binds the text views
 * and then asks CashRecordDetailPresenter for the record, and onLoadSuccess fills amount, method,
 * status, time and account from the returned bean.
 */
package com.renvatra.flylamp.assets.cashrecord.cashrecorddetail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.jalrodex.common.activity.BaseMvpActivity;

/**
 * 提现记录详情
 */

public class CashRecordDetailActivity extends BaseMvpActivity<ICashRecordDetailView, CashRecordDetailPresenter> implements ICashRecordDetailView {

    private TextView tvCashAmount, tvCashMethod, tvState, tvDate, tvAccountName,tvApply;
    private String id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cashrecorddetail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is read before initView because initView sends it with the request.
        id = getQueryParameter("id");
        initView();
    }



    private void initView() {
        setTitle("提现记录");
        tvCashAmount = (TextView) findViewById(R.id.tv_cash_amount);
        tvCashMethod = (TextView) findViewById(R.id.tv_cash_method);
        tvAccountName = (TextView) findViewById(R.id.tv_accountname);
        tvState = (TextView) findViewById(R.id.tv_state);
        tvDate = (TextView) findViewById(R.id.tv_date);
        // The request is made only after every findViewById call, so the views are bound before
        // onLoadSuccess writes to them.
        presenter.requestCashRecrodDetail(id);
    }

    @Override
    @NonNull
    public CashRecordDetailPresenter createPresenter() {
        return new CashRecordDetailPresenter();
    }


    @Override
    public void onLoadSuccess(CashRecordDetailBean cashRecordDetailBean, boolean loadModel) {
        // A null bean leaves every view as it was instead of throwing.
        if (cashRecordDetailBean != null) {
            tvCashAmount.setText(cashRecordDetailBean.getAmount());
            tvCashMethod.setText(cashRecordDetailBean.getMethod());
            tvState.setText(cashRecordDetailBean.getStatus());
            tvDate.setText(cashRecordDetailBean.getTime());
            tvAccountName.setText(cashRecordDetailBean.getAccount());
        }
    }

    /**
     * Errors are ignored, so a failed load leaves the fields as laid out.
     */
    @Override
    public void onError(int type, String msg) {

    }
}
