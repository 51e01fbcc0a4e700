/*
 * Shows a pull-to-refresh list of one shop's coupons so the user can pick one, and reports the
 * choice as a CouponSelectedEvent on the default EventBus before closing. onCreate reads couponId,
 * shopId and couponUseThreshold, sets up the title bar and list, then asks
 * CouponSelectListPresenter for the first page. The presenter answers through onLoadSuccess or
 * onError, which stop the pull indicator and either replace or append the adapter's rows. Tapping
 * a row posts that coupon's id, and the title's right button posts "-1"; both also post the stored
 * shopId.
 */
package com.renvatra.flybuyer.mall.coupon.select;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.util.event.CouponSelectedEvent;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

import org.greenrobot.eventbus.EventBus;

public class CouponSelectListActivity extends BaseMvpActivity<ICouponSelectListView, CouponSelectListPresenter> implements ICouponSelectListView {

    private PtrRecyclerView rvList;
    private CouponSelectListAdapter listAdapter;
    private String couponId;//选中了编号为couponId的优惠券
    private String shopId;//店铺id
    /**
     * Sent by the presenter under the request key itemsInfo.
     */
    private String couponUseThreshold;//优惠券使用门槛

    @Override
    protected int getLayoutId() {
        return R.layout.coupon_activity_select_list;
    }

    @NonNull
    @Override
    public CouponSelectListPresenter createPresenter() {
        return new CouponSelectListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These values must be read before initRecyclerView and refreshData, because the adapter's
        // checkmark and the first request both use them.
        couponId = getQueryParameter("couponId");
        shopId = getQueryParameter("shopId");
        couponUseThreshold = getQueryParameter("couponUseThreshold");

        initTitle();
        initRecyclerView();
        refreshData();
    }

    /**
     * Always a first-page request: the presenter returns its result with isRefresh true, so
     * onLoadSuccess replaces the list instead of appending to it.
     */
    private void refreshData() {
        presenter.loadData(shopId, couponUseThreshold);
    }

    private void initTitle() {
        setTitle("选择优惠");
        titleBar.setRightText("不用券");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "-1" is posted in place of a real coupon id when the user picks no coupon,
                // together with the same shopId a row click would send.
                EventBus.getDefault().post(new CouponSelectedEvent("-1", shopId));
                finish();
            }
        });
    }

    private void initRecyclerView() {
        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // BOTH enables pull-down to refresh and pull-up to load the next page.
        rvList.setMode(PtrRecyclerView.Mode.BOTH);
        rvList.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                refreshData();
            }

            @Override
            public void onPullUp() {
                // When the presenter reports no more pages, no request is sent, so refreshComplete
                // must be called here or the pull-up indicator would stay on screen.
                if (!presenter.isEnd()) {
                    presenter.loadDataMore();
                } else {
                    rvList.refreshComplete();
                }
            }
        });

        listAdapter = new CouponSelectListAdapter(this);
        listAdapter.setOnClickChildListner(new CouponSelectListAdapter.OnClickChildListener() {
            @Override
            public void onClickItem(String couponId) {
                EventBus.getDefault().post(new CouponSelectedEvent(couponId, shopId));
                finish();
            }
        });
        // Set before setAdapter so the first bind can already put the checkmark on the preselected
        // coupon.
        listAdapter.setSelectedCouponId(couponId);
        rvList.setAdapter(listAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(CouponSelectListBean response, boolean isRefresh) {
        // Called before the null check so the indicator stops even for a null response, which
        // leaves the current rows unchanged.
        rvList.refreshComplete();
        if (response != null) {
            if (isRefresh) {//刷新
                listAdapter.setDataList(response);
            } else {//加载更多
                listAdapter.addDataList(response);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        // A failure only stops the indicator; the existing rows stay, and the code and message are
        // not shown here.
        rvList.refreshComplete();
    }
}
