/*
 * Shows a pull-to-refresh list of point records. On creation it builds the list with a
 * PointAdapter and asks PointPresenter for the first page. The presenter answers through
 * onLoadSuccess or onError: a refresh result replaces the adapter's contents, and a load-more
 * result is appended. Pulling down restarts from the first page, and pulling up requests the next
 * page until the presenter reports the end.
 */
package com.renvatra.flybuyer.pointMall.point;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

public class PointActivity extends BaseMvpActivity<IPointView, PointPresenter> implements IPointView, PtrRecyclerView.OnRefreshListener {

    private PtrRecyclerView rvList;
    private PointAdapter listAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_point;
    }

    @NonNull
    @Override
    public PointPresenter createPresenter() {
        return new PointPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initView must run first because the presenter's callbacks use rvList and listAdapter.
        refreshData();
    }

    private void initView() {
        setTitle("积分明细");

        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setRefreshListener(this);

        listAdapter = new PointAdapter(this);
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
    public void onLoadSuccess(PointBean response, boolean isRefresh) {
        // The refresh indicator is stopped on both success and error, so the list does not stay in
        // its loading state.
        rvList.refreshComplete();
        if (isRefresh) {
            listAdapter.setDatas(response);
        } else {
            listAdapter.addDatas(response);
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        rvList.refreshComplete();
    }

    @Override
    public void onPullDown() {
        refreshData();
    }

    @Override
    public void onPullUp() {
        if (!presenter.isEnd()) {
            presenter.loadDataMore();
        } else {
            // With no more pages the pull-up indicator is still dismissed, since no network
            // callback will arrive to stop it.
            rvList.refreshComplete();
        }
    }
}
