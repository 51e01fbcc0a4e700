/*
 * Screen that shows the draw-number details for one participation. The id comes from the
 * "participantId" query parameter, and onCreate sends it to LuckDrawDrawNumberPresenter.loadData.
 * That call returns through onLoadSuccess or onError. A pull-down gesture on the list repeats the
 * same request. A successful refresh hands the bean to LuckDrawDrawNumberAdapter, which draws it
 * as a single header row.
 */
package com.renvatra.flybuyer.luckdraw.draw.number;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

/**
 * @explain 中奖号详情
 */

public class LuckDrawDrawNumberActivity extends BaseMvpActivity<ILuckDrawDrawNumberView, LuckDrawDrawNumberPresenter>
        implements ILuckDrawDrawNumberView, PtrRecyclerView.OnRefreshListener {

    /**
     * Read once in onCreate and reused for every pull-down refresh.
     */
    private String participantId;

    private PtrRecyclerView rvList;
    private LuckDrawDrawNumberAdapter listAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_luck_draw_draw_number;
    }

    @NonNull
    @Override
    public LuckDrawDrawNumberPresenter createPresenter() {
        return new LuckDrawDrawNumberPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        participantId = getQueryParameter("participantId");
        // Views and the adapter must exist before refreshData, because the callbacks use rvList
        // and listAdapter.
        initView();
        refreshData();
    }

    private void initView() {
        setTitle("夺宝详情");
        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setRefreshListener(this);
        // Only pull-down refresh is enabled, so onPullUp is left empty.
        rvList.setMode(PtrRecyclerView.Mode.PULL_DOWN);
        listAdapter = new LuckDrawDrawNumberAdapter(this);
        rvList.setAdapter(listAdapter);
    }

    private void refreshData() {
        presenter.loadData(participantId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPullDown() {
        refreshData();
    }

    @Override
    public void onPullUp() {
    }

    @Override
    public void onLoadSuccess(LuckDrawDrawNumberBean response, boolean isRefresh) {
        // Stops the refresh indicator on success; onError does the same, so a failed request does
        // not leave it spinning.
        rvList.refreshComplete();
        // Only refresh results replace the adapter contents; a response delivered with isRefresh
        // false leaves the list unchanged.
        if (isRefresh) {
            listAdapter.setDatas(response);
        }

    }

    @Override
    public void onError(int code, String message) {
        // Only the indicator is reset; the error code and message are not shown on this screen.
        rvList.refreshComplete();
    }

}
