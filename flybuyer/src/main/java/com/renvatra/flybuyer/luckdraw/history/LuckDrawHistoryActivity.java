/*
 * Shows the past-draw results for one activity in a pull-to-refresh list. onCreate reads the
 * activity id, builds the list and asks the presenter to load it. The presenter replies through
 * onLoadSuccess or onError, and a pull-down repeats the same load.
 */
package com.renvatra.flybuyer.luckdraw.history;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

/**
 * 往期揭晓
 */

public class LuckDrawHistoryActivity extends BaseMvpActivity<ILuckDrawHistoryView, LuckDrawHistoryPresenter> implements ILuckDrawHistoryView, PtrRecyclerView.OnRefreshListener {
  private String activityId;

  private PtrRecyclerView rvList;
  private LuckDrawHistoryAdapter listAdapter;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_luck_draw_history;
  }

  @NonNull
  @Override
  public LuckDrawHistoryPresenter createPresenter() {
    return new LuckDrawHistoryPresenter();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Read once here and reused by every pull-down refresh.
    activityId = getQueryParameter("activityId");
    // initView must run before refreshData so that rvList and listAdapter exist when a response
    // arrives.
    initView();
    refreshData();
  }

  private void initView() {
    setTitle("往期揭晓");

    rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
    rvList.setRefreshListener(this);
    rvList.setMode(PtrRecyclerView.Mode.PULL_DOWN);
    rvList.setLayoutManager(new LinearLayoutManager(this));

    listAdapter = new LuckDrawHistoryAdapter(this);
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
  public void onLoadSuccess(LuckDrawHistoryBean response, boolean isRefresh) {
    // Ends the pull indicator on every result; only a refresh result (isRefresh true) replaces the
    // adapter's rows.
    rvList.refreshComplete();
    if (isRefresh) {
      listAdapter.setDatas(response);
    }
  }

  @Override
  public void onError(int code, String msg) {
    rvList.refreshComplete();
  }

  @Override
  public void onPullDown() {
    refreshData();
  }

  @Override
  public void onPullUp() {
    // More pages are requested only while the presenter reports it has not reached the end.
    if (!presenter.isEnd()) {
      presenter.loadDataMore();
    }
  }
}
