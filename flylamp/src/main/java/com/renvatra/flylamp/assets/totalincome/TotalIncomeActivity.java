/*
 * Lists either income entries or refund entries in one pull-to-refresh list, chosen by the host of
 * the launching URI. The host totalIncome selects the incomes endpoint, and totalRefund selects
 * the refunds endpoint and the refund title. The chosen url goes to the presenter for the first
 * load, for pull-down refresh, and for pull-up paging until the presenter reports the end.
 * onLoadSuccess replaces the adapter data after a refresh and appends it after paging, and both it
 * and onError end the list's refreshing state.
 */
package com.renvatra.flylamp.assets.totalincome;

import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.renvatra.flylamp.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

public class TotalIncomeActivity extends BaseMvpActivity<ITotalIncomeView,TotalIncomePrensenter> implements ITotalIncomeView {
    private PtrRecyclerView prvTotalIncome;
    private final String INCOME_HOST = "totalIncome";
    private final String REFUND_HOST = "totalRefund";
    /**
     * Defaults to the income view; only the totalRefund host turns it off.
     */
    private boolean isIncome = true;
    private TotalIncomeAdapter adapter;
    private String url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_totalincome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        String host = uri.getHost();
        // With any other host, url stays null and the income title is kept.
        if (host.equals(INCOME_HOST)) {
            isIncome = true;
            url = "https://api.shop.example/assets/incomes";
        } else if (host.equals(REFUND_HOST)) {
            isIncome = false;
            url = "https://api.shop.example/assets/refunds";
        }
        initView();
    }

    private void initView() {
        setTitle(isIncome ? "收入明细" : "累计退款");
        prvTotalIncome = findView(R.id.prv_total_income);
        prvTotalIncome.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestData(url);
            }

            @Override
            public void onPullUp() {
                // After the last page, a pull-up just stops the indicator and sends no request.
                if (!presenter.isEnd()) {
                    presenter.requestDataMore(url);
                } else {
                    prvTotalIncome.refreshComplete();
                }
            }
        });
        LinearLayoutManager llmgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvTotalIncome.setLayoutManager(llmgr);
        Paint linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#EBEBEB"));
        prvTotalIncome.getRefreshContentView().addItemDecoration(new MyItemDecoration(75, 1, linePaint));
        // The adapter is given the mode so it can render the rows as income or as refunds.
        adapter = new TotalIncomeAdapter(this, isIncome);
        prvTotalIncome.setAdapter(adapter);
        // The first load goes through the same call as a pull-down, so the adapter's data is
        // replaced rather than appended.
        presenter.requestData(url);
    }

    @NonNull
    @Override
    public TotalIncomePrensenter createPresenter() {
        return new TotalIncomePrensenter();
    }


    @Override
    public void onLoadSuccess(TotalIncomeBean result,boolean isRefresh) {
        // The indicator is stopped before the null check, so it also ends when the server returns
        // no body.
        prvTotalIncome.refreshComplete();
        if (result != null) {
            if (isRefresh){
                adapter.setData(result);
            }else {
                adapter.addData(result);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        // Errors only end the refreshing state, and the rows already shown stay in the list.
        prvTotalIncome.refreshComplete();
    }

}
