/*
 * Shows one group buy and its members in a pull-to-refresh list, keyed by the tuanId query
 * parameter read at creation. Pull-down and a countdown reaching its end both reload the first
 * page through the presenter. Pull-up asks for more only while the presenter reports further
 * pages. A refresh result replaces the adapter data and, for status 1 or 2, installs a title-bar
 * invite action that checks VIP before opening the share dialog. A load-more result is appended.
 */
package com.renvatra.flylamp.groupBuying.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.util.CheckVipUtil;
import com.renvatra.flylamp.widgets.DialogShareFragment;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

/**
 * Description: 拼团详情界面
 */
public class GroupDetailActivity extends BaseMvpActivity<IGroupDetailView, GroupDetailPresenter> implements IGroupDetailView {

    private PtrRecyclerView rvList;
    private GroupDetailAdapter listAdapter;
    /**
     * Holds this activity so the anonymous listeners can pass it as a Context.
     */
    private Context context;
    /**
     * Read once in onCreate and sent with every load and load-more.
     */
    private String tuanId;

    @Override
    protected int getLayoutId() {
        return R.layout.dis_groupbuying_activity_group_detail;
    }

    @NonNull
    @Override
    public GroupDetailPresenter createPresenter() {
        return new GroupDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // initData runs first because refreshData sends tuanId. initRecyclerView must come before
        // refreshData so rvList and listAdapter exist before any result reaches onLoadSuccess.
        initData();
        initTitle();
        initRecyclerView();
        refreshData();
    }

    private void initData() {
        tuanId = getQueryParameter("tuanId");
    }

    private void initTitle() {
        setTitle("拼团详情");
    }

    private void initRecyclerView() {
        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        // BOTH enables the pull-down refresh and pull-up load-more handled by the listener below.
        rvList.setMode(PtrRecyclerView.Mode.BOTH);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                refreshData();
            }

            @Override
            public void onPullUp() {
                // At the end no request is sent, but refreshComplete is still called so the pull
                // indicator stops.
                if (!presenter.isEnd()) {
                    presenter.loadDataMore(tuanId);
                } else {
                    rvList.refreshComplete();
                }
            }
        });
        listAdapter = new GroupDetailAdapter(this);
        listAdapter.setOnClickChildListener(new GroupDetailAdapter.OnClickChildListener() {
            @Override
            public void onTimeEnd() {
                // A countdown reaching zero reloads the first page, so the group status comes from
                // the server again.
                refreshData();
            }
        });
        rvList.setAdapter(listAdapter);
    }

    private void refreshData() {
        presenter.loadData(tuanId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(final GroupDetailBean response, boolean isRefresh) {
        // Stops the pull indicator for both refresh and load-more, including when the response is
        // null.
        rvList.refreshComplete();
        if (response != null) {
            if (isRefresh) {
                listAdapter.setDatas(response);

                // Only statuses 1 and 2, the open states, install the invite button.
                if (response.getStatus() == 1 || response.getStatus() == 2) {
                    titleBar.setRightText("邀请好友");
                    titleBar.setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stays up until the VIP check answers. Both callbacks hide it.
                            showProgress();
                            CheckVipUtil.checkVip(new CheckVipUtil.OnCheckResultListener() {
                                @Override
                                public void onCheckVipSuc(CheckVipUtil.CheckVipResultBean resultBean) {
                                    hideProgress();
                                    if (resultBean.isVip()) {
                                        // A VIP whose response carries no share info gets nothing
                                        // further on tap.
                                        if (response.getShareInfo() != null) {
                                            DialogShareFragment.showInConfig(getSupportFragmentManager(), response.getShareInfo(),
                                                    "邀请好友拼团");
                                        }
                                    } else {
                                        // Non-VIP users get the purchase dialog instead of the
                                        // share dialog.
                                        CheckVipUtil.showBuyVipDialog(context);
                                    }
                                }

                                @Override
                                public void onCheckVipFail(int code, String msg) {
                                    // A failed check only hides the progress. No message or dialog
                                    // follows.
                                    hideProgress();
                                }
                            });
                        }
                    });
                }
            } else {
                // Load-more passes the page to addDatas and leaves the title-bar action from the
                // last refresh in place.
                listAdapter.addDatas(response);
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        // An error only stops the indicator. The rows already shown stay.
        rvList.refreshComplete();
    }

}
