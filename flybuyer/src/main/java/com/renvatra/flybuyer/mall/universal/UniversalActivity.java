/*
 * Shows the universal page as a three-column staggered list with pull-down refresh, and asks
 * UniversalPresenter to load both on creation and on each pull; success and error callbacks end
 * the refresh indicator.
 */
package com.renvatra.flybuyer.mall.universal;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

public class UniversalActivity extends BaseMvpActivity<IUniversalView, UniversalPresenter> implements IUniversalView, PtrRecyclerView.OnRefreshListener {

    private PtrRecyclerView rvList;
    private UniversalAdapter listAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_universal;
    }

    @NonNull
    @Override
    public UniversalPresenter createPresenter() {
        return new UniversalPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be set up before refreshData, because the response callbacks use rvList.
        super.onCreate(savedInstanceState);
        initView();
        refreshData();
    }

    private void initView() {
        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        // Three vertical columns; the adapter sizes ordinary items to a third of the screen width
        // to match.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setRefreshListener(this);
        rvList.setMode(PtrRecyclerView.Mode.PULL_DOWN);
        listAdapter = new UniversalAdapter(this);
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
    public void onPullDown() {
        refreshData();
    }

    @Override
    public void onPullUp() {
    }

    @Override
    public void onLoadSuccess(UniversalBean response, boolean isRefresh) {
        rvList.refreshComplete();
    }

    /**
     * Ending the refresh here as well means a failed pull does not leave the refresh indicator
     * running.
     */
    @Override
    public void onError(int code, String message) {
        rvList.refreshComplete();
    }
}
