/*
 * Shows an activity's draw result and the user's participation records, refreshed by pulling down.
 * onCreate reads activityId, sets up the list, and asks LuckDrawDrawDetailPresenter to load. Each
 * pull-down repeats that same load. The presenter calls back onLoadSuccess or onError, and both
 * stop the refresh indicator. Only refresh results reach LuckDrawDrawDetailAdapter.
 */
package com.renvatra.flybuyer.luckdraw.draw.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

public class LuckDrawDrawDetailActivity extends BaseMvpActivity<ILuckDrawDrawDetailView, LuckDrawDrawDetailPresenter>
        implements ILuckDrawDrawDetailView, PtrRecyclerView.OnRefreshListener {

    private String activityId;
    private PtrRecyclerView rvList;
    private LuckDrawDrawDetailAdapter listAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_luck_draw_draw_detail;
    }

    @NonNull
    @Override
    public LuckDrawDrawDetailPresenter createPresenter() {
        return new LuckDrawDrawDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityId = getQueryParameter("activityId");
        initView();
        refreshData();
    }

    private void initView() {
        setTitle("夺宝详情");
        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setRefreshListener(this);
        // Only pull-down is enabled, so onPullUp is not triggered from this list.
        rvList.setMode(PtrRecyclerView.Mode.PULL_DOWN);
        listAdapter = new LuckDrawDrawDetailAdapter(this);
        rvList.setAdapter(listAdapter);
    }

    private void refreshData() {
        presenter.loadData(activityId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(LuckDrawDrawDetailBean response, boolean isRefresh) {
        // The indicator is stopped on both success and error. Without this the pull-down spinner
        // would keep running.
        rvList.refreshComplete();
        // Responses flagged as not a refresh are ignored, so the list is only ever replaced, never
        // appended.
        if (isRefresh) {
            listAdapter.setDatas(response);
        }
    }

    @Override
    public void onError(int code, String message) {
        rvList.refreshComplete();
    }

    @Override
    public void onPullDown() {
        refreshData();
    }

    @Override
    public void onPullUp() {

    }
}
