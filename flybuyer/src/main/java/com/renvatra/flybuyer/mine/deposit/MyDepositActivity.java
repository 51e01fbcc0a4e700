/*
 * Hosts the deposit screen: a pull-to-refresh list backed by ListAdapter, with loading handed to
 * Presenter. Opening the screen or pulling down calls presenter.load. Pulling up calls loadMore
 * until the presenter reports the end. Results come back through onLoadSuccess and onError, and
 * both end the pull animation.
 */
package com.renvatra.flybuyer.mine.deposit;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

public class MyDepositActivity extends BaseMvpActivity<IView, Presenter> implements IView {

    private PtrRecyclerView rvList;
    private ListAdapter listAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_deposit;
    }

    @NonNull
    @Override
    public Presenter createPresenter() {
        return new Presenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("押金");
        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        rvList.setMode(PtrRecyclerView.Mode.BOTH);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                refreshData();
            }

            @Override
            public void onPullUp() {
                // Once the presenter reports the end, the pull is closed here directly. No request
                // is sent, so no callback would arrive to close it.
                if (!presenter.isEnd()) {
                    presenter.loadMore();
                } else {
                    rvList.refreshComplete();
                }
            }
        });
        listAdapter = new ListAdapter(this);
        rvList.setAdapter(listAdapter);
        refreshData();
    }

    private void refreshData() {
        presenter.load();
    }

    @Override
    public void onLoadSuccess(Bean response, boolean isRefresh) {
        rvList.refreshComplete();
        // True replaces the whole list, including the balance row. False appends another page of
        // records.
        if (isRefresh) {
            listAdapter.setDataList(response);
        } else {
            listAdapter.addDataList(response);
        }
    }

    @Override
    public void onError(int code, String message) {
        // An error only ends the pull; the list keeps the rows it already shows.
        rvList.refreshComplete();
    }
}
