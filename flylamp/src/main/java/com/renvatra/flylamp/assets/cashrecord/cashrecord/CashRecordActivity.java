/*
 * Screen listing the owner's withdrawal records. Its presenter loads the first page on create and
 * on pull-down, and on pull-up loads the next page until it reports the end. Results come back
 * through onLoadSuccess, which replaces the list on a refresh and appends otherwise. Each outcome,
 * errors included, stops the pull indicator.
 */
package com.renvatra.flylamp.assets.cashrecord.cashrecord;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.renvatra.flylamp.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

/**
 * 提现记录: the owner's withdrawals, pull down to reload, pull up for the next page.
 */
public class CashRecordActivity extends BaseMvpActivity<ICashRecordView, CashRecordPresenter> implements ICashRecordView {
    private PtrRecyclerView prvCashRecord;
    private CashRecordAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cashrecord;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提现记录");
        prvCashRecord = findView(R.id.prv_cash_record);
        prvCashRecord.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CashRecordAdapter(this);
        prvCashRecord.setAdapter(adapter);
        prvCashRecord.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestCashRecrod();
            }

            @Override
            public void onPullUp() {
                // At the end no request is made, so the pull-up indicator is stopped here rather
                // than in a callback.
                if (!presenter.isEnd()) {
                    presenter.requestCashRecrodMore();
                } else {
                    prvCashRecord.refreshComplete();
                }
            }
        });
        // Loads the first page on open, without waiting for a pull.
        presenter.requestCashRecrod();
    }

    @NonNull
    @Override
    public CashRecordPresenter createPresenter() {
        return new CashRecordPresenter();
    }

    @Override
    public void onLoadSuccess(CashRecordBean data, boolean isRefresh) {
        prvCashRecord.refreshComplete();
        // isRefresh comes from the presenter and decides between replacing and appending.
        if (isRefresh) {
            adapter.setData(data.getList());
        } else {
            adapter.addData(data.getList());
        }
    }

    @Override
    public void onError(int code, String msg) {
        // On an error the list keeps its current rows, and only the indicator is stopped.
        prvCashRecord.refreshComplete();
    }
}
