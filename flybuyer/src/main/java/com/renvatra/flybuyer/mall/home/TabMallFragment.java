/*
 * Shows a pull-to-refresh list of mall home results from TabMallPresenter, with search and cart
 * buttons in its title bar. After initView sets up the list, adapter and refresh listener it
 * triggers the first load, and onLoadRentSuc either replaces the rows (refresh) or appends them
 * (paging). Tapping a tag in the adapter stores a pageId that all later refresh and page requests
 * include. The adapter's ads are halted on pause and on view destruction and resumed in onResume,
 * which also refreshes the cart dot.
 */
package com.renvatra.flybuyer.mall.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.util.MallCartItemCountUtil;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.config.CustomConstant;
import com.jalrodex.common.widget.PtrRecyclerView;

public class TabMallFragment extends BaseMvpFragment<ITabMallView, TabMallPresenter> implements ITabMallView {

    private PtrRecyclerView rvList;
    private TabRentAdapter listAdapter;
    /**
     * Starts null, so requests omit pageId until a tag is tapped.
     */
    private String pageId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_shop;
    }

    @Override
    protected void initView(View view) {
        initTitle(view);
        rvList = (PtrRecyclerView) view.findViewById(R.id.rv_list);
        rvList.setMode(PtrRecyclerView.Mode.PULL_DOWN);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                refreshData();
            }

            @Override
            public void onPullUp() {
                // Guards paging with the presenter's isEnd, taken from the most recent response.
                if (!presenter.isEnd()) {
                    // true routes the presenter to MALL_HOME_URL, the endpoint refreshData also
                    // uses.
                    presenter.loadRentMore(true, pageId);
                }
            }
        });
        listAdapter = new TabRentAdapter(getContext());
        listAdapter.setOnClickChildListener(new TabRentAdapter.OnClickChildListener() {
            @Override
            public void onClickTag(String pageId_) {
                // Assigned first so the reload below and every later page request carry this tag.
                pageId = pageId_;
                refreshData();
            }
        });
        rvList.setAdapter(listAdapter);
        // Runs after rvList and listAdapter are set, since presenter callbacks use both.
        refreshData();
    }

    private void refreshData() {
        // isRefresh comes back true, so onLoadRentSuc swaps in the new rows instead of appending.
        presenter.loadRent(true, pageId);
    }

    private void initTitle(View view) {
        LinearLayout llRentSearch = (LinearLayout) view.findViewById(R.id.ll_rent_search);
        llRentSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpSearch();
            }
        });
        ImageView ivRentCart = (ImageView) view.findViewById(R.id.iv_rent_cart);
        ivRentCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpCart();
            }
        });
    }

    private void jumpSearch() {
        // Differs from TabCategoryFragment's search link only in type=2.
        UriDispatcherUtil.jump(getActivity(), CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://mallSearch?type=2");
    }

    private void jumpCart() {
        UriDispatcherUtil.jump(getActivity(), CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://mallCart");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * A new presenter per call keeps this fragment's paging state separate from
     * TabCategoryFragment's.
     */
    @Override
    public TabMallPresenter createPresenter() {
        return new TabMallPresenter();
    }

    @Override
    public void onLoadSuccess(TabMallBean response, boolean isRefresh) {
        rvList.refreshComplete();
    }

    /**
     * A failed request also stops the pull-down animation.
     */
    @Override
    public void onError(int code, String message) {
        rvList.refreshComplete();
    }

    @Override
    public void onLoadMallSuc(TabMallBean response, boolean isRefresh) {
        rvList.refreshComplete();
    }

    @Override
    public void onLoadCategorySuc(TabMallBean response, boolean isRefresh) {
        rvList.refreshComplete();
    }

    @Override
    public void onLoadRentSuc(TabRentBean response, boolean isRefresh) {
        rvList.refreshComplete();
        // loadRent reports true and loadRentMore false.
        if (isRefresh) {
            listAdapter.setDatas(response);
        } else {
            listAdapter.addDatas(response);
        }
    }

    @Override
    public void onPause() {
        listAdapter.setAdsStop(true);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        listAdapter.setAdsStop(false);
        MallCartItemCountUtil.loadItemCount(new MallCartItemCountUtil.OnLoadResultListener() {
            @Override
            public void onResultCount(int count) {
                // Guards against the view being destroyed before the count callback runs; a
                // positive count such as 2 shows the dot, 0 hides it but keeps its space.
                if (getView() != null && getView().findViewById(R.id.view_cart_dot) != null) {
                    getView().findViewById(R.id.view_cart_dot).setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        listAdapter.setAdsStop(true);
        super.onDestroyView();
    }
}
