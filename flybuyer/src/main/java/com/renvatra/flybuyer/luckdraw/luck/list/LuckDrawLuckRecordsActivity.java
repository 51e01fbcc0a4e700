/*
 * Shows the user's lucky-draw records in a pull-to-refresh list. The presenter fetches pages and
 * the adapter holds the rows. Pulling down and a win-confirm event both reload the first page
 * through refreshData. Pulling up asks for the next page only until the presenter reports the end.
 * Every result comes back through onLoadSuccess, whose isRefresh flag decides whether the rows are
 * replaced or extended. The activity stays registered on the default EventBus from onCreate until
 * onDestroy.
 */
package com.renvatra.flybuyer.luckdraw.luck.list;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.eventBus.LuckDrawWinConfirmEvent;
import com.jalrodex.common.widget.PtrRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 幸运记录页面
 */

public class LuckDrawLuckRecordsActivity extends BaseMvpActivity<ILuckDrawLuckRecordsView, LuckDrawLuckRecordsPresenter> implements ILuckDrawLuckRecordsView, PtrRecyclerView.OnRefreshListener {

    private PtrRecyclerView rvList;
    private LuckDrawLuckRecordsAdapter listAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_luck_draw_luck_records;
    }

    @NonNull
    @Override
    public LuckDrawLuckRecordsPresenter createPresenter() {
        return new LuckDrawLuckRecordsPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The first page is requested before registering, so a LuckDrawWinConfirmEvent can only
        // start a reload after this line.
        refreshData();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        setTitle("幸运记录");
        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setRefreshListener(this);
        listAdapter = new LuckDrawLuckRecordsAdapter(this);
        rvList.setAdapter(listAdapter);
    }

    private void refreshData() {
        presenter.loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadSuccess(LuckDrawLuckRecordsBean response, boolean isRefresh) {
        rvList.refreshComplete();
        // The presenter passes true for the first page and false for later ones, so a refresh
        // replaces the rows and a later page appends to them.
        if (isRefresh) {
            listAdapter.setDatas(response);
        } else {
            listAdapter.addDatas(response);
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        // Only ends the refresh indicator; the error code and message are not shown and the
        // current rows stay as they are.
        rvList.refreshComplete();
    }

    @Override
    public void onPullDown() {
        refreshData();
    }

    @Override
    public void onPullUp() {
        // isEnd reflects the flag stored from the last successful response.
        if (!presenter.isEnd()) {
            presenter.loadDataMore();
        } else {
            // At the last page no request is made, so the pull is closed here directly.
            rvList.refreshComplete();
        }
    }

    @Subscribe
    public void onEvent(LuckDrawWinConfirmEvent event) {
        // A confirmed win reloads the whole list from the first page.
        refreshData();
    }
}
