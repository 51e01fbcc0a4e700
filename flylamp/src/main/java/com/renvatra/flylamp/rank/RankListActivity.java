/*
 * Shows one ranking list, chosen by the type query parameter, and pages it through
 * RankListPresenter. The first load and pull-down call loadData, and pull-up calls loadDataMore
 * unless the presenter reports the end. onLoadSuccess then replaces or appends rows according to
 * isRefresh.
 */
package com.renvatra.flylamp.rank;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.renvatra.flylamp.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

/**
 * 排行: type 1 today's ranking, else this month's; pull down to reload, pull up for more.
 */
public class RankListActivity extends BaseMvpActivity<IRankListView, RankListPresenter> implements IRankListView {
    private PtrRecyclerView prvRank;
    private RankListAdapter adapter;
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the exact string 1 gives type 1. A missing value, or any other value such as 3,
        // falls to 2.
        type = TextUtils.equals(getQueryParameter("type"), "1") ? 1 : 2;
        setTitle(type == 1 ? "今日排行" : "本月排行");
        prvRank = findView(R.id.prv_rank);
        prvRank.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RankListAdapter(this);
        prvRank.setAdapter(adapter);
        prvRank.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.loadData(type);
            }

            @Override
            public void onPullUp() {
                if (!presenter.isEnd()) {
                    presenter.loadDataMore(type);
                } else {
                    // With no more pages, the indicator must still be stopped, or the pull-up
                    // spinner would stay visible.
                    prvRank.refreshComplete();
                }
            }
        });
        presenter.loadData(type);
    }

    @NonNull
    @Override
    public RankListPresenter createPresenter() {
        return new RankListPresenter();
    }

    @Override
    public void onLoadSuccess(RankListBean data, boolean isRefresh) {
        prvRank.refreshComplete();
        if (isRefresh) {
            adapter.setData(data);
        } else {
            adapter.addData(data);
        }
    }

    @Override
    public void onError(int code, String msg) {
        // Errors only stop the refresh indicator, so the list can be pulled again and the rows
        // already shown stay.
        prvRank.refreshComplete();
    }
}
