/*
 * Shows one tab of claimed coupons as a list that refreshes on pull-down and loads more on
 * pull-up. The status must be set before initView, because initView gives it to the adapter and to
 * the first load. Pull-down asks the presenter for page one, and pull-up asks for the next page
 * only while the presenter says more pages remain. onLoadSuccess uses the isRefresh flag to choose
 * between replacing the rows and appending to them. Success and error both end the refresh
 * indicator.
 */
package com.renvatra.flybuyer.mall.coupon.myList;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.widget.PtrRecyclerView;

/**
 * 已领优惠券列表页Fragment
 */
public class CouponMyListFragment extends BaseMvpFragment<ICouponMyListView, CouponMyListPresenter> implements ICouponMyListView {

    //优惠券状态，作为查询范围传给接口，默认为0
    private int status = 0;

    //刷新视图
    private PtrRecyclerView rvList;

    //列表适配器
    private CouponMyListAdapter listAdapter;

    /**
     * refreshData reads this field on every pull-down, but the adapter keeps the copy it got in
     * initRecyclerView, so a later change alters the query and not the row style.
     */
    protected void setStatus(int status){

        this.status = status;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.coupon_fragment_my_list;
    }

    @Override
    protected void initView(View rootView) {

        initRecyclerView(rootView);

        // The first load comes after initRecyclerView, because onLoadSuccess uses rvList and
        // listAdapter.
        refreshData();
    }

    /**
     * 刷新数据
     */
    private void refreshData(){
        presenter.loadData(status);
    }

    /**
     * 初始化下拉刷新和上拉加载视图
     */
    private void initRecyclerView(View view){

        rvList = view.findViewById(R.id.rv_list);
        // BOTH turns on both gestures handled below, pull-down and pull-up.
        rvList.setMode(PtrRecyclerView.Mode.BOTH);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {

                refreshData();
            }

            @Override
            public void onPullUp() {

                if(!presenter.isEnd()){

                    presenter.loadDataMore();
                }else {
                    // At the end of the list no request is sent, so the pull-up indicator has to
                    // be ended here or it would keep spinning.
                    rvList.refreshComplete();
                }
            }
        });

        listAdapter = new CouponMyListAdapter(getActivity());
        listAdapter.setStatus(status);
        rvList.setAdapter(listAdapter);
    }

    @Override
    public CouponMyListPresenter createPresenter() {

        return new CouponMyListPresenter();
    }

    @Override
    public void onLoadSuccess(CouponMyListBean response, boolean isRefresh) {

        rvList.refreshComplete();

        if(isRefresh){

            //刷新时替换整组数据
            listAdapter.setDataList(response);
        }else {

            //加载更多时追加数据
            listAdapter.addDataList(response);
        }
    }

    @Override
    public void onError(int code, String message) {

        rvList.refreshComplete();
    }
}
