/*
 * Shows the oversea home list in a pull-to-refresh recycler and drives its loading through
 * OverseaHomePresenter. onCreate builds the list and then starts the first load. A pull-down
 * reloads, and a pull-up asks for more unless the presenter reports the end. The presenter answers
 * through onLoadSuccess or onError, and both of them end the refresh animation.
 */
package com.renvatra.flybuyer.mall.oversea.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

public class OverseaHomeActivity extends BaseMvpActivity<IOverseaHomeView, OverseaHomePresenter> implements IOverseaHomeView, PtrRecyclerView.OnRefreshListener {

    private OverseaHomeAdapter listAdapter;
    private PtrRecyclerView rvList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_oversea_home;
    }

    @NonNull
    @Override
    public OverseaHomePresenter createPresenter() {
        return new OverseaHomePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        refreshData();
    }

    private void initView() {
        // initView has to run before refreshData, because the load callbacks call
        // rvList.refreshComplete.
        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setRefreshListener(this);
        listAdapter = new OverseaHomeAdapter(this);
        rvList.setAdapter(listAdapter);
    }

    private void refreshData() {
        presenter.loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(OverseaHomeBean response, boolean isRefresh) {
        rvList.refreshComplete();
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
        // When the presenter reports the end, refreshComplete is still needed to stop the pull-up
        // indicator.
        if(!presenter.isEnd()){
            presenter.loadDataMore();
        }else{
            rvList.refreshComplete();
        }
    }
}
