/*
 * Shows after-sale orders in a pull-to-refresh list, backed by an OrderListAdapter that shares
 * this screen's OrderListPresenter. The first page is requested on every resume, on pull-down, on
 * an OrderChangedEvent and after any cancel, delete or confirm-received success. Pull-up asks the
 * presenter for the next page. Results come back through onLoadSuccess or onError, and both end
 * the refresh animation.
 */
package com.renvatra.flybuyer.mall.order.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.eventBus.OrderChangedEvent;
import com.jalrodex.common.widget.PtrBaseView;
import com.jalrodex.common.widget.PtrListView;

import org.greenrobot.eventbus.Subscribe;

public class AfterSaleActivity extends BaseMvpActivity<IOrderListPagerView,
        OrderListPresenter> implements IOrderListPagerView,
        PtrBaseView.OnRefreshListener {
    private PtrListView ptrListView;
    private OrderListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.mol_activity_after_sale;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("售后");
        ptrListView = (PtrListView) findViewById(R.id.ptr_list_view);
        ptrListView.setRefreshListener(this);
        adapter = new OrderListAdapter(this,presenter);
        ListView listView = ptrListView.getRefreshContentView();
        listView.setAdapter(adapter);
        listView.setDivider(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }


    private void refreshData() {
       presenter.loadAfterSaleData();
    }


    /**
     * When the presenter reports the end, or getWp() is null or empty, no request is sent and the
     * pull-up animation is stopped right away.
     */
    private void loadMore() {
        if (presenter.isEnd() || TextUtils.isEmpty(presenter.getWp())) {
            ptrListView.refreshComplete();
            return;
        }
        presenter.loadAfterSaleMore();
    }

    @Override
    public OrderListPresenter createPresenter() {
        return new OrderListPresenter();
    }

    @Override
    public void cancelSuccess() {
        refreshData();
    }

    @Override
    public void deleteSuccess() {
        refreshData();
    }

    @Override
    public void confirmReceivedSuccess() {
        refreshData();
    }
   @Subscribe
   public void onEvent(OrderChangedEvent event){
        refreshData();
   }

    @Override
    public void onPullDown() {
        refreshData();
    }

    @Override
    public void onPullUp() {
        loadMore();
    }

    @Override
    public void onLoadSuccess(final OrderListBean response, boolean isRefresh) {
        // A null response, order wrapper or list leaves the adapter untouched. On a refresh the
        // adapter is cleared before the new list is set; otherwise the list is passed on without
        // clearing.
        if (response != null && response.getOrders() != null
                && response.getOrders().getList() != null) {
            if (isRefresh) {
                adapter.clear();
            }
            adapter.setOrderList(response.getOrders().getList());
            adapter.notifyDataSetChanged();
        }
        // Runs whether or not any data arrived, so the pull indicator is dismissed in every
        // branch.
        ptrListView.refreshComplete();
    }

    @Override
    public void onError(int code, String message) {
        ptrListView.refreshComplete();
    }
}
