/*
 * Hosts one coupon list whose kind is set by type. A type of 1 loads send data through loadSend
 * and loadSendMore; any other value loads used data through loadUsed and loadUsedMore. Pull-down
 * reloads the first page, and pull-up asks for the next page unless the presenter reports the end.
 * Results arrive in onLoadSendSuc or onLoadUsedSuc, which replace or append rows in the adapter.
 */
package com.renvatra.flylamp.marketing.coupon;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.renvatra.flylamp.R;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.widget.PtrRecyclerView;

public class CouponMyListFragment extends BaseMvpFragment<ICouponMyListView, CouponMyListPresenter> implements ICouponMyListView {

    private PtrRecyclerView rvList;
    private CouponMyListAdapter listAdapter;
    /**
     * The default of 1 selects the send list. setType has to be called before initView for the
     * first load to use the chosen type, because initView makes the first request with the current
     * value.
     */
    private int type = 1;

    protected void setType(int type) {
        this.type = type;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dis_coupon_fragment_my_list;
    }

    @Override
    protected void initView(View rootView) {
        initRecyclerView(rootView);
        refreshData();

    }

    private void refreshData() {
        if (type == 1) {
            presenter.loadSend();
        } else {
            presenter.loadUsed();
        }
    }

    /**
     * At the end of the data no request is made; only the pull-up indicator is stopped.
     */
    private void loadDataMore() {
        if (!presenter.isEnd()) {
            if (type == 1) {
                presenter.loadSendMore();
            } else {
                presenter.loadUsedMore();
            }
        } else {
            rvList.refreshComplete();
        }
    }

    private void initRecyclerView(View view) {
        rvList = (PtrRecyclerView) view.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setMode(PtrRecyclerView.Mode.BOTH);
        rvList.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                refreshData();
            }

            @Override
            public void onPullUp() {
                loadDataMore();
            }
        });
        listAdapter = new CouponMyListAdapter(getActivity());
        rvList.setAdapter(listAdapter);
    }


    @Override
    public CouponMyListPresenter createPresenter() {
        return new CouponMyListPresenter();
    }

    @Override
    public void onLoadSuccess(Object response, boolean isRefresh) {
    }

    @Override
    public void onError(int code, String msg) {
        // Only the indicator is stopped; rows already shown stay as they were.
        rvList.refreshComplete();
    }

    @Override
    public void onLoadSendSuc(CouponMyListSendBean response, boolean isRefresh) {
        // isRefresh chooses between replacing the rows and appending a page, and the response's
        // type picks the adapter overload.
        rvList.refreshComplete();
        if (isRefresh) {
            listAdapter.setDataList(response);
        } else {
            listAdapter.addDataList(response);

        }
    }

    @Override
    public void onLoadUsedSuc(CouponMyListUsedBean response, boolean isRefresh) {
        rvList.refreshComplete();
        if (isRefresh) {
            listAdapter.setDataList(response);
        } else {
            listAdapter.addDataList(response);
        }
    }
}
