/*
 * Lists group-buy activities in a pull-to-refresh list and lets the user start a group for one of
 * them. onCreate wires the title bar, the list and the adapter, then asks GroupItemsPresenter for
 * the first page. The presenter answers through onLoadSuccess, onError and onCreateGroupSuc.
 * Pulling down reloads from the start, and pulling up asks for the next page until the presenter
 * reports the end. Tapping an item's group-buy button first runs a VIP check, and only the VIP
 * path can reach createGroup, whose result opens a share dialog.
 */
package com.renvatra.flylamp.groupBuying.items;

import com.renvatra.flylamp.goodsManage.goodsdetail.GroupCreateResultBean;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.util.CheckVipUtil;
import com.renvatra.flylamp.widgets.DialogShareFragment;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.common.widget.dialog.CommonAlertDialog;

public class GroupItemsActivity extends BaseMvpActivity<IGroupItemsView, GroupItemsPresenter> implements IGroupItemsView {
    private PtrRecyclerView rvList;
    private GroupItemsAdapter listAdapter;
    /**
     * Holds this activity so the anonymous listeners below, where this refers to the listener
     * itself, can pass it as a Context.
     */
    private GroupItemsActivity activity;

    @Override
    protected int getLayoutId() {
        return R.layout.dis_groupbuying_activity_items;
    }

    @NonNull
    @Override
    public GroupItemsPresenter createPresenter() {
        return new GroupItemsPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        initTitle();
        initRecyclerView();
        // Runs after initRecyclerView so that onLoadSuccess and onError find rvList and
        // listAdapter already assigned.
        refreshData();
    }

    private void initTitle() {
        setTitle("拼团");
        titleBar.setRightImage(R.drawable.groupbuying_ic_search);
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcherUtil.jump(activity, "zbhdis://groupItemsSearch");
            }
        });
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
                // Once the presenter says the last page is loaded, no request is made, and
                // refreshComplete alone stops the pull-up indicator, which would otherwise keep
                // spinning.
                if (!presenter.isEnd()) {
                    presenter.loadDataMore();
                } else {
                    rvList.refreshComplete();
                }
            }
        });

        listAdapter = new GroupItemsAdapter(this);
        listAdapter.setOnClickChildListener(new GroupItemsAdapter.OnClickChildListener() {
            @Override
            public void onClickGroupBuy(final String activityId) {
                // Both VIP-check callbacks hide this progress, whether the check succeeds or
                // fails.
                showProgress();
                CheckVipUtil.checkVip(new CheckVipUtil.OnCheckResultListener() {
                    @Override
                    public void onCheckVipSuc(CheckVipUtil.CheckVipResultBean resultBean) {
                        hideProgress();
                        // Only VIP users get the dialog whose confirm button creates the group;
                        // everyone else gets the buy-VIP dialog, and no request is made.
                        if (resultBean.isVip()) {
                            //是 VIP
                            final CommonAlertDialog dialog = new CommonAlertDialog(activity);
                            dialog.setTitle("提示");
                            dialog.setMessage("确认发起拼团？");
                            dialog.setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // Stores 1 under this key before the request is sent, so the
                                    // value is set even if createGroup later fails.
                                    Preferences.putInt("group_buy_tip_status_key", 1);
                                    presenter.createGroup(activityId);
                                }
                            });

                        } else {
                            //非 VIP
                            CheckVipUtil.showBuyVipDialog(activity);
                        }
                    }

                    @Override
                    public void onCheckVipFail(int code, String message) {
                        // A failed VIP check only removes the progress; its code and message are
                        // not shown.
                        hideProgress();
                    }
                });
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
    public void onLoadSuccess(GroupItemsBean response, boolean isRefresh) {
        // Stops whichever pull indicator triggered the load. isRefresh is true for results of
        // loadData and false for loadDataMore, so a refresh replaces the list and a further page
        // is appended to it.
        rvList.refreshComplete();
        if (isRefresh) {
            listAdapter.setDatas(response);
        } else {
            listAdapter.addDatas(response);
        }
    }

    @Override
    public void onError(int code, String message) {
        // List-load failures and createGroup failures land here alike; only the pull indicator is
        // stopped, and nothing is shown to the user.
        rvList.refreshComplete();
    }

    @Override
    public void onCreateGroupSuc(GroupCreateResultBean response) {
        // If there is no result or no share info, a successful create shows nothing.
        if (response != null && response.getShareInfo() != null) {
            DialogShareFragment.showInConfig(getSupportFragmentManager(), response.getShareInfo(), "邀请好友拼团");
        }
    }
}
