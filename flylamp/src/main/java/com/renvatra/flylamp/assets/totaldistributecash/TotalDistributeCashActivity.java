/*
 * Lists settled withdrawals in a pull-to-refresh list backed by CashRecordAdapter. The presenter's
 * requestCash loads the first page and requestCashMore loads the next one. Each answer comes back
 * through onLoadSuccess, whose isRefresh flag decides whether rows are replaced or appended.
 * Pull-up asks the presenter's isEnd before loading more.
 */
package com.renvatra.flylamp.assets.totaldistributecash;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.assets.cashrecord.cashrecord.CashRecordAdapter;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

/**
 * 已结算: the withdrawals paid out, pull down to reload, pull up for the next page.
 */
public class TotalDistributeCashActivity extends BaseMvpActivity<ITotalDistributeCashView, TotalDistributeCashPresenter> implements ITotalDistributeCashView {
    private PtrRecyclerView prvCashRecord;
    private CashRecordAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cashrecord;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("已结算");
        prvCashRecord = findView(R.id.prv_cash_record);
        prvCashRecord.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CashRecordAdapter(this);
        prvCashRecord.setAdapter(adapter);
        prvCashRecord.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestCash();
            }

            @Override
            public void onPullUp() {
                if (!presenter.isEnd()) {
                    presenter.requestCashMore();
                } else {
                    // At the last page no request is made, so nothing else would end the pull. The
                    // indicator has to be stopped here or it stays on screen.
                    prvCashRecord.refreshComplete();
                }
            }
        });
        presenter.requestCash();
    }

    @NonNull
    @Override
    public TotalDistributeCashPresenter createPresenter() {
        return new TotalDistributeCashPresenter();
    }

    @Override
    public void onLoadSuccess(TotalDistributeCashBean data, boolean isRefresh) {
        // Runs first on every answer, so the pull indicator stops even when the page brings no
        // rows.
        prvCashRecord.refreshComplete();
        if (isRefresh) {
            // A refresh replaces all rows, so a null list leaves the screen empty.
            adapter.setData(data.getList());
        } else {
            adapter.addData(data.getList());
        }
    }

    @Override
    public void onError(int code, String msg) {
        // Only the indicator is reset. Rows already loaded stay on screen, and the code and
        // message are not shown.
        prvCashRecord.refreshComplete();
    }
}
