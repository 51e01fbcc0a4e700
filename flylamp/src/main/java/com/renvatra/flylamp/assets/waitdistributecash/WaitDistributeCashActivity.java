/*
 * Lists withdrawals still being processed, using the same layout and CashRecordAdapter as the
 * settled screen. requestData fetches the first page and requestDataMore fetches the next.
 * onLoadSuccess replaces the rows on a refresh and appends them otherwise, and pull-up checks the
 * presenter's isEnd first.
 */
package com.renvatra.flylamp.assets.waitdistributecash;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.assets.cashrecord.cashrecord.CashRecordAdapter;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

/**
 * 待结算: the withdrawals still being processed, pull down to reload, pull up for the next page.
 */
public class WaitDistributeCashActivity extends BaseMvpActivity<IWaitDistributeCashView, WaitDistributeCashPresenter> implements IWaitDistributeCashView {
    private PtrRecyclerView prvCashRecord;
    private CashRecordAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cashrecord;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("待结算");
        prvCashRecord = findView(R.id.prv_cash_record);
        prvCashRecord.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CashRecordAdapter(this);
        prvCashRecord.setAdapter(adapter);
        prvCashRecord.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                // Pull-down goes back to the first page, so the rows are replaced rather than
                // appended.
                presenter.requestData();
            }

            @Override
            public void onPullUp() {
                if (!presenter.isEnd()) {
                    presenter.requestDataMore();
                } else {
                    // At the last page no request is sent, so the pull must be ended here or its
                    // indicator keeps spinning.
                    prvCashRecord.refreshComplete();
                }
            }
        });
        presenter.requestData();
    }

    @NonNull
    @Override
    public WaitDistributeCashPresenter createPresenter() {
        return new WaitDistributeCashPresenter();
    }

    @Override
    public void onLoadSuccess(WaitDistributeCashBean data, boolean isRefresh) {
        // Called before the rows change, so the indicator stops on every answer, including an
        // empty page.
        prvCashRecord.refreshComplete();
        if (isRefresh) {
            adapter.setData(data.getList());
        } else {
            // A later page is appended after the rows already shown. A null list appends nothing.
            adapter.addData(data.getList());
        }
    }

    @Override
    public void onError(int code, String msg) {
        // Only the indicator is reset. Loaded rows stay, and the error is not displayed.
        prvCashRecord.refreshComplete();
    }
}
