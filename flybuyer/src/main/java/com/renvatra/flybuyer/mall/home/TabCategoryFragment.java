/*
 * Shows a pull-to-refresh list of category page results loaded through TabMallPresenter, under a
 * title bar with search and cart buttons. initView wires the list and adapter and starts the first
 * load; onLoadRentSuc replaces the rows on a refresh and appends them when paging. A tag tapped in
 * the adapter sets the pageId sent by every later request. Adapter ads stop on pause and view
 * destruction and restart on resume, when the cart dot is also updated.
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

public class TabCategoryFragment extends BaseMvpFragment<ITabMallView, TabMallPresenter> implements ITabMallView {

    private PtrRecyclerView rvList;
    private TabRentAdapter listAdapter;
    /**
     * Null until the first tag tap, so the first load sends no pageId.
     */
    private String pageId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_category;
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
                // isEnd reflects the last response the presenter received, so paging stops once
                // the server reports the end.
                if (!presenter.isEnd()) {
                    // false selects MALL_CATEGORY_HOME_URL in the presenter, matching refreshData.
                    presenter.loadRentMore(false, pageId);
                }
            }
        });
        listAdapter = new TabRentAdapter(getContext());
        listAdapter.setOnClickChildListener(new TabRentAdapter.OnClickChildListener() {
            @Override
            public void onClickTag(String pageId_) {
                // Set before the reload so it and all later paging use the tapped tag.
                pageId = pageId_;
                refreshData();
            }
        });
        rvList.setAdapter(listAdapter);
        // Last, so rvList and listAdapter exist before any presenter callback uses them.
        refreshData();
    }

    private void refreshData() {
        // The presenter shows progress and answers with isRefresh true, so the adapter's rows are
        // replaced.
        presenter.loadRent(false, pageId);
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
        UriDispatcherUtil.jump(getActivity(), CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://mallSearch?type=1");
    }

    private void jumpCart() {
        UriDispatcherUtil.jump(getActivity(), CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://mallCart");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Each call makes a new presenter, so this fragment keeps its own wp and isEnd state.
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
     * Errors also end the pull indicator.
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
        // true comes from loadRent (pull-down or tag tap), false from loadRentMore.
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
                // The count arrives in a callback, by which time the view may be gone, so missing
                // views are skipped; a count of 0 hides the dot and 3 shows it, while INVISIBLE
                // keeps its layout space.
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
