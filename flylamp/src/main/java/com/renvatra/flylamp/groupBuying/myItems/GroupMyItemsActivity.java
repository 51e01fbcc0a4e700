/*
 * Shows the user's own group buys in a pull-to-refresh list driven by GroupMyItemsPresenter.
 * Paging works as in the main list: pulling down reloads, and pulling up fetches the next page
 * until the presenter reports the end. The adapter reports two events. An invite tap opens the
 * share dialog only after the VIP check returns a VIP result. A countdown reaching zero reloads
 * the whole list, so finished groups show their new status.
 */
package com.renvatra.flylamp.groupBuying.myItems;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.util.CheckVipUtil;
import com.renvatra.flylamp.widgets.DialogShareFragment;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

public class GroupMyItemsActivity extends BaseMvpActivity<IGroupMyItemsView, GroupMyItemsPresenter> implements IGroupMyItemsView {
    private PtrRecyclerView rvList;
    private GroupMyItemsAdapter listAdapter;
    /**
     * Holds this activity for use inside anonymous listeners, where this refers to the listener
     * itself.
     */
    private Context context;

    @Override
    protected int getLayoutId() {
        return R.layout.dis_groupbuying_activity_my_items;
    }

    @NonNull
    @Override
    public GroupMyItemsPresenter createPresenter() {
        return new GroupMyItemsPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initTitle();
        initRecyclerView();
        refreshData();
    }

    private void initTitle() {
        setTitle("我的拼团");
    }

    private void initRecyclerView() {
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
                // At the end of the list, only the pull-up indicator is stopped, and no request is
                // sent.
                if (!presenter.isEnd()) {
                    presenter.loadDataMore();
                } else {
                    rvList.refreshComplete();
                }
            }
        });

        listAdapter = new GroupMyItemsAdapter(this);
        listAdapter.setOnClickChildListener(new GroupMyItemsAdapter.OnClickChildListener() {
            @Override
            public void onClickInvite(final DialogShareFragment.ShareInfo shareInfoBean) {
                showProgress();
                CheckVipUtil.checkVip(new CheckVipUtil.OnCheckResultListener() {
                    @Override
                    public void onCheckVipSuc(CheckVipUtil.CheckVipResultBean resultBean) {
                        hideProgress();
                        // Non-VIP users get the buy-VIP dialog instead of the share dialog; a
                        // failed check only hides the progress.
                        if (resultBean.isVip()) {
                            //是 VIP
                            DialogShareFragment.showInConfig(getSupportFragmentManager(), shareInfoBean, "邀请好友拼团");

                        } else {
                            //非 VIP
                            CheckVipUtil.showBuyVipDialog(context);
                        }
                    }

                    @Override
                    public void onCheckVipFail(int code, String message) {
                        hideProgress();
                    }
                });
            }

            @Override
            public void onTimeEnd() {
                // Called whenever any row's countdown reaches zero. It reloads from the first
                // page, which replaces any rows appended by earlier page loads.
                refreshData();
            }
        });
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
    public void onLoadSuccess(GroupMyItemsBean response, boolean isRefresh) {
        // When isRefresh is true the rows are replaced; when it is false a further page is
        // appended.
        rvList.refreshComplete();
        if (isRefresh) {
            listAdapter.setDatas(response);
        } else {
            listAdapter.addDatas(response);
        }
    }

    @Override
    public void onError(int code, String message) {
        rvList.refreshComplete();
    }
}
