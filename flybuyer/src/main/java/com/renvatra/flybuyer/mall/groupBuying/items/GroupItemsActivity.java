/*
 * Full-screen list of group-buy items, filtered by the itemType and activityType query parameters
 * of the URI that opened it. onCreate reads the filters, builds the title bar and pull-to-refresh
 * list, then starts the first load. Pull-down repeats that filtered load, and pull-up asks the
 * presenter for the next page. Results come back through onLoadSuccess, which either replaces or
 * appends the adapter's rows.
 */
package com.renvatra.flybuyer.mall.groupBuying.items;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.config.CustomConstant;
import com.jalrodex.common.widget.PtrRecyclerView;

public class GroupItemsActivity  extends BaseMvpActivity<IGroupItemsView, GroupItemsPresenter> implements IGroupItemsView {

    private GroupItemsActivity context;
    private PtrRecyclerView rvList;
    private GroupItemsAdapter listAdapter;

    private String itemType, activityType;

    @Override
    protected int getLayoutId() {
        return R.layout.groupbuying_activity_items;
    }

    @NonNull
    @Override
    public GroupItemsPresenter createPresenter() {
        return new GroupItemsPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // Both may be null when the URI lacks the parameter; the presenter then sends no filter
        // for it.
        itemType = getQueryParameter("itemType");
        activityType = getQueryParameter("activityType");
        initTitle();
        initRecyclerView();
        refreshData();
    }

    private void initTitle() {
        setTitle("拼团");
        titleBar.setRightImage(R.drawable.groupbuying_ic_search);
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen with the same filters, so searches stay inside this
                // list's item and activity type.
                UriDispatcherUtil.jump(context,
                        CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://groupItemsSearch?itemType=" + itemType + "&activityType=" + activityType);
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
                // Once the presenter reports the last page, no request is made, and the spinner is
                // stopped directly because no callback would stop it.
                if (!presenter.isEnd()) {
                    // Null keywords: this screen never searches, so only wp and the stored filters
                    // are sent.
                    presenter.loadDataMore(null);
                } else {
                    rvList.refreshComplete();
                }
            }
        });
        listAdapter = new GroupItemsAdapter(this);
        rvList.setAdapter(listAdapter);
    }

    private void refreshData() {
        // The presenter stores these filters, which lets later loadDataMore calls reuse them.
        presenter.loadData(null, itemType, activityType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onLoadSuccess(GroupItemsBean response, boolean isRefresh) {
        // Stops the pull spinner on every result, whether it was a refresh or a page.
        rvList.refreshComplete();
        if (isRefresh) {
            listAdapter.setDatas(response);
            // The server's title replaces the default only on refresh and only when it is
            // non-empty; otherwise the existing title is kept.
            if(!TextUtils.isEmpty(response.getTitle())){
                setTitle(response.getTitle());
            }
        } else {
            listAdapter.addDatas(response);
        }
    }

    @Override
    public void onError(int code, String message) {
        // Errors only end the pull animation; rows already shown stay as they are.
        rvList.refreshComplete();
    }
}
