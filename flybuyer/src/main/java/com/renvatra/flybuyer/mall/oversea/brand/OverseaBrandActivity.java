/*
 * Shows an overseas-brand list in a pull-to-refresh, two-column grid and hands all loading to
 * OverseaBrandPresenter. onCreate builds the list and then asks for the first page. A pull down
 * reloads from the start, and a pull up asks for the next page. The presenter answers through
 * onLoadSuccess or onError, which only stop the refresh indicator here.
 */
package com.renvatra.flybuyer.mall.oversea.brand;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

/**
 * 境外品牌界面
 */

public class OverseaBrandActivity extends BaseMvpActivity<IOverseaBrandView, OverseaBrandPresenter>
        implements IOverseaBrandView, PtrRecyclerView.OnRefreshListener{
    private PtrRecyclerView rvList;
    private OverseaBrandAdapter listAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_oversea_brand;
    }

    @NonNull
    @Override
    public OverseaBrandPresenter createPresenter() {
        return new OverseaBrandPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before refreshData, so that rvList exists when a presenter callback
        // calls refreshComplete.
        initView();
        refreshData();
    }

    private void initView(){
        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        // Two-column staggered grid. Header rows mark themselves full-span to cover both columns.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        // The activity itself receives the pull events in onPullDown and onPullUp.
        rvList.setRefreshListener(this);
        listAdapter = new OverseaBrandAdapter(this);
        rvList.setAdapter(listAdapter);
    }

    private void refreshData(){
        // Shared by onCreate and onPullDown, so the first load and a pull down take the same path.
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
        // More data is loaded only while the presenter reports that it has not reached the end.
        if (!presenter.isEnd()){
            presenter.loadDataMore();
        }else{
            // No request is sent at the end, so the pull-up indicator must be stopped here, or
            // nothing would stop it.
            rvList.refreshComplete();
        }
    }

    @Override
    public void onLoadSuccess(OverseaBrandBean response, boolean isRefresh) {
        // Success and failure both end the refresh indicator started by the pull.
        rvList.refreshComplete();
    }

    @Override
    public void onError(int code, String message) {
        rvList.refreshComplete();
    }
}
