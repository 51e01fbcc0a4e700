/*
 * Shows the user's own group buys in a pull-to-refresh list backed by GroupMyItemsPresenter and
 * GroupMyItemsAdapter. onCreate loads the first page. Pull-down or any row countdown reaching zero
 * reloads it, and pull-up asks for more until the presenter reports the end. Every response or
 * error ends the pull animation.
 */
package com.renvatra.flybuyer.mall.groupBuying.myItems;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.widget.DialogShareFragment;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

/**
 * Description:我的拼团列表
 */
public class GroupMyItemsActivity extends BaseMvpActivity<IGroupMyItemsView, GroupMyItemsPresenter> implements IGroupMyItemsView {

    private GroupMyItemsActivity context;
    private PtrRecyclerView rvList;
    private GroupMyItemsAdapter listAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.groupbuying_activity_my_items;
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
        // Order matters: the list and adapter must exist before refreshData runs, because
        // onLoadSuccess hands the result to listAdapter and stops rvList.
        initView();
        initRecyclerView();
        refreshData();
    }

    /**
     * Reloads from the first page. The result arrives with isRefresh true, so the adapter replaces
     * its rows.
     */
    private void refreshData() {
        presenter.loadData();

    }

    private void initView() {
        setTitle("我的拼团");
    }

    private void initRecyclerView() {
        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        // BOTH enables both gestures, which map to refreshData and loadDataMore in the listener
        // below.
        rvList.setMode(PtrRecyclerView.Mode.BOTH);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        rvList.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                refreshData();
            }

            @Override
            public void onPullUp() {
                // The next page is requested only while the last response has not reported the
                // end.
                if (!presenter.isEnd()) presenter.loadDataMore();
                else rvList.refreshComplete();
            }
        });
        listAdapter = new GroupMyItemsAdapter(context);
        listAdapter.setOnClickChildListener(new GroupMyItemsAdapter.OnClickChildListener() {
            @Override
            public void onClickInvite(DialogShareFragment.ShareInfo shareInfo) {
                DialogShareFragment.show(getSupportFragmentManager(), shareInfo, "邀请好友参团");
            }

            @Override
            public void onTimeEnd() {
                // Called when a row's countdown reaches zero, so the list reloads and shows the
                // group's new status. Several rows expiring together each trigger their own
                // reload.
                refreshData();
            }
        });
        rvList.setAdapter(listAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(GroupMyItemsBean response, boolean isRefresh) {
        // The pull indicator is stopped on success and on error alike.
        rvList.refreshComplete();
        // true replaces the rows (first page), false appends them (later page).
        if (isRefresh) {
            listAdapter.setDatalist(response);
        } else {
            listAdapter.addDataList(response);
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {
        // Errors are not shown to the user, and the rows already listed stay as they were.
        rvList.refreshComplete();
    }

}
