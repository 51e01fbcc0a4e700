/*
 * Shows the recharge history as a pull-to-refresh list. onCreate builds the list and asks the
 * presenter for the first page. The presenter reports back through onLoadSuccess or onError. A
 * pull-down reloads from the start, and a pull-up asks for the next page until the presenter
 * reports the end.
 */
package com.renvatra.flybuyer.luckdraw.recharge.records;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

public class LuckDrawRechargeRecordsActivity extends BaseMvpActivity<ILuckDrawRechargeRecordsView, LuckDrawRechargeRecordsPresenter>
        implements ILuckDrawRechargeRecordsView, PtrRecyclerView.OnRefreshListener {

    private LuckDrawRechargeRecordsAdapter listAdapter;
    private PtrRecyclerView rvList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_luck_draw_recharge_records;
    }

    @NonNull
    @Override
    public LuckDrawRechargeRecordsPresenter createPresenter() {
        return new LuckDrawRechargeRecordsPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        refreshData();
    }

    private void initView() {
        // Sets the screen title to the fixed "充值记录" text, the same label the recharge screen's
        // title-bar link uses.
        setTitle("充值记录");
        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // Pull-down and pull-up gestures both call back into this activity.
        rvList.setRefreshListener(this);

        listAdapter = new LuckDrawRechargeRecordsAdapter(this);
        rvList.setAdapter(listAdapter);
    }

    /**
     * Always fetches the first page; the presenter then tells the view to replace the list rather
     * than append to it.
     */
    private void refreshData() {
        presenter.loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(LuckDrawRechargeRecordsBean response, boolean isRefresh) {
        // The refresh indicator is stopped on every outcome: here, in onError, and when a pull-up
        // finds no more pages. Otherwise it would keep spinning.
        rvList.refreshComplete();
        // isRefresh is true only for a first-page load, so that page replaces the list, and later
        // pages are appended.
        if (isRefresh) {
            listAdapter.setDatas(response);
        } else {
            listAdapter.addDatas(response);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // On failure only the spinner stops, so the rows already shown stay in place.
        rvList.refreshComplete();
    }

    @Override
    public void onPullDown() {
        refreshData();
    }

    @Override
    public void onPullUp() {
        // Loads more only while the last response said more pages remain; at the end, only the
        // pull-up indicator is released.
        if (!presenter.isEnd()) {
            presenter.loadDataMore();
        } else {
            rvList.refreshComplete();
        }
    }
}
