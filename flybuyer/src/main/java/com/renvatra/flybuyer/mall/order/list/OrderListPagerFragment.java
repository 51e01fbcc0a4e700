/*
 * Shows one page of the order list filtered by a status string, driving an OrderListPresenter and
 * rendering results through an OrderListAdapter inside a pull-to-refresh list. Pull-down and every
 * resume reload from the first page, while pull-up continues from the presenter's stored cursor. A
 * successful cancel, delete or confirm-received posts an OrderChangedEvent on the default
 * EventBus, and every registered instance, this one included, reloads when it arrives.
 */
package com.renvatra.flybuyer.mall.order.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.eventBus.OrderChangedEvent;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.widget.PtrBaseView;
import com.jalrodex.common.widget.PtrListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderListPagerFragment extends BaseMvpFragment<IOrderListPagerView, OrderListPresenter> implements IOrderListPagerView, PtrBaseView.OnRefreshListener {

    public static final String EXTRA_ORDER_STATUS = "extra_order_status";

    private String status;
    private PtrListView ptrListView;
    private OrderListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.mol_fragment_order_list_pager;
    }

    @Override
    protected void initView(View rootView) {
        // The creator must put EXTRA_ORDER_STATUS in the arguments; a missing key leaves status
        // null, which is passed to the presenter as is.
        status = getArguments().getString(EXTRA_ORDER_STATUS);
        ptrListView = (PtrListView) rootView.findViewById(R.id.ptr_list_view);
        ptrListView.setRefreshListener(this);
        adapter = new OrderListAdapter(getContext(), presenter);
        ListView listView = ptrListView.getRefreshContentView();
        listView.setAdapter(adapter);
        listView.setDivider(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime rather than only while visible, so changes
        // posted from other pages still trigger a reload; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground reloads from the first page, and the refresh result clears
        // earlier pages.
        refreshData();
    }

    private void refreshData() {
        presenter.loadData(status);
    }

    private void loadMore() {
        // Ends the pull-up spinner without a request when the server reported the end or no cursor
        // is stored, since TextUtils.isEmpty treats a null wp as empty too.
        if (presenter.isEnd() || TextUtils.isEmpty(presenter.getWp())) {
            ptrListView.refreshComplete();
        } else {
            presenter.loadMore(status);
        }
    }

    @Override
    public OrderListPresenter createPresenter() {
        return new OrderListPresenter();
    }

    @Override
    public void cancelSuccess() {
        EventBus.getDefault().post(new OrderChangedEvent());
    }

    @Override
    public void deleteSuccess() {
        EventBus.getDefault().post(new OrderChangedEvent());
    }

    @Override
    public void confirmReceivedSuccess() {
        EventBus.getDefault().post(new OrderChangedEvent());
    }

    @Subscribe
    public void onEvent(OrderChangedEvent event) {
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
    public void onLoadSuccess(OrderListBean response, boolean isRefresh) {
        if (response != null && response.getOrders() != null && response.getOrders().getList() != null) {
            // Refresh results replace the rows; load-more results go to setOrderList without
            // clearing first.
            if (isRefresh) {
                adapter.clear();
            }
            adapter.setOrderList(response.getOrders().getList());
            adapter.notifyDataSetChanged();
        }
        // Also runs when the response carries no list, so the spinner stops either way.
        ptrListView.refreshComplete();
    }

    @Override
    public void onError(int code, String message) {
        // Errors only end the refresh animation; nothing is shown to the user from here.
        ptrListView.refreshComplete();
    }
}
