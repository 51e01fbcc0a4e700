/*
 * Group-buy list hosted as a fragment, with no item type, activity type or keyword filters.
 * initView sets up the title bar and pull-to-refresh list and starts the first load. Pull-down
 * reloads, and pull-up pages through the presenter while it reports more pages. Results arrive in
 * onLoadSuccess, which replaces rows on refresh and appends them otherwise. Unlike the activity
 * version, the title is never replaced by the server.
 */
package com.renvatra.flybuyer.mall.groupBuying.items;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.config.CustomConstant;
import com.jalrodex.common.widget.PtrRecyclerView;

public class GroupItemsFragment  extends BaseMvpFragment<IGroupItemsView, GroupItemsPresenter> implements IGroupItemsView {

    private PtrRecyclerView rvList;
    private GroupItemsAdapter listAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.groupbuying_fragment_items;
    }

    @Override
    protected void initView(View rootView) {
        initTitle();
        initRecyclerView(rootView);
        refreshData();
    }

    private void initTitle() {
        titleBar.setTitle("拼团");
        titleBar.setRightImage(R.drawable.groupbuying_ic_search);
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens search without query parameters, so the search screen runs unfiltered as
                // well.
                UriDispatcherUtil.jump(getActivity(),
                        CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://groupItemsSearch");
            }
        });
    }

    private void initRecyclerView(View view) {
        rvList = (PtrRecyclerView) view.findViewById(R.id.rv_list);
        rvList.setMode(PtrRecyclerView.Mode.BOTH);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                refreshData();
            }

            @Override
            public void onPullUp() {
                // Once the presenter reports the last page, no request is made, and the spinner is
                // stopped here because no callback would stop it.
                if (!presenter.isEnd()) {
                    presenter.loadDataMore(null);
                } else {
                    rvList.refreshComplete();
                }
            }
        });
        listAdapter = new GroupItemsAdapter(getActivity());
        rvList.setAdapter(listAdapter);
    }


    private void refreshData() {
        // All nulls: the request carries no keywords, itemType or activityType, and the presenter
        // stores null filters for paging.
        presenter.loadData(null, null, null);
    }


    @Override
    public GroupItemsPresenter createPresenter() {
        return new GroupItemsPresenter();
    }

    @Override
    public void onLoadSuccess(GroupItemsBean response, boolean isRefresh) {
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
