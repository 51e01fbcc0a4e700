/*
 * Shows the tracking timeline for the order whose orderId is read from the query parameters.
 * onCreate sets the title, builds a list that refreshes only by pull-down and is backed by the
 * express Adapter, then asks Presenter to load. Presenter answers through onLoadSuccess or
 * onError, and both stop the pull indicator. Each successful load replaces the whole list.
 */
package com.renvatra.flybuyer.mall.express;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

public class DetailActivity extends BaseMvpActivity<IView,Presenter> implements IView {
    private PtrRecyclerView rvList;
    private Adapter adapter;
    private String orderId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_express_detail;
    }

    @NonNull
    @Override
    public Presenter createPresenter() {
        return new Presenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getQueryParameter("orderId");

        setTitle("订单跟踪");
        initRecyclerView();
        refreshData();
    }

    private void initRecyclerView() {
        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // Only pull-down refresh is enabled, so the empty onPullUp has nothing to load.
        rvList.setMode(PtrRecyclerView.Mode.PULL_DOWN);
        rvList.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                refreshData();
            }

            @Override
            public void onPullUp() {
            }
        });

        adapter = new Adapter(this);
        rvList.setAdapter(adapter);
    }

    private void refreshData() {
        presenter.load(orderId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(Bean response, boolean isRefresh) {
        rvList.refreshComplete();
        // Presenter always passes true, so every response goes to setDataList, including null,
        // which shows the placeholder row.
        if (isRefresh) {//刷新
            adapter.setDataList(response);
        }
    }

    @Override
    public void onError(int code, String message) {
        // A failure keeps the rows from the last successful load.
        rvList.refreshComplete();
    }
}
