/*
 * Shows one order list page, filtered by the status string in its arguments and by a numeric
 * scope. It loads the list through ShopOrderListPresenter and feeds the result into
 * OrderListAdapter. Pull-down reloads the list, and pull-up fetches the next page while the
 * presenter still has one. After a successful cancel, delete or receipt confirmation, it posts
 * OrderChangedEvent on the default EventBus. Every registered page, including this one, then
 * reloads.
 */
package com.renvatra.flylamp.orderManage.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.renvatra.flylamp.R;
import com.jalrodex.common.eventBus.OrderChangedEvent;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.widget.PtrBaseView;
import com.jalrodex.common.widget.PtrListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderListPagerFragment extends BaseMvpFragment<IShopOrderListView, ShopOrderListPresenter> implements IShopOrderListView, PtrBaseView.OnRefreshListener {
    public static final String EXTRA_ORDER_STATUS = "extra_order_status";
    private PtrListView ptrListView;
    private String status;
    private OrderListAdapter adapter;
    /**
     * Sent to the presenter as a string together with status. It starts at 0.
     */
    private int scope = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.dis_mol_fragment_order_list_pager;
    }

    /**
     * Reloads immediately, so the presenter must already exist when this is called.
     */
    public void setScope(int scope) {
        this.scope = scope;
        refreshData();
    }

    @Override
    protected void initView(View rootView) {
        // Requires arguments that carry EXTRA_ORDER_STATUS. A missing key gives a null status,
        // which is passed to every load.
        status = getArguments().getString(EXTRA_ORDER_STATUS);
        ptrListView = (PtrListView) rootView.findViewById(R.id.ptr_list_view);
        ptrListView.setRefreshListener(this);
        adapter = new OrderListAdapter(getActivity(), presenter);
        ListView listView = ptrListView.getRefreshContentView();
        listView.setAdapter(adapter);
        listView.setDivider(null);
        refreshData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregistration in onDestroy, so the page keeps receiving
        // order-change events while it is off screen.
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
    }

    private void refreshData() {
        presenter.loadData(status, scope + "");
    }

    private void loadMore() {
        // Asks for the next page only when the presenter is not at the end and holds a non-empty
        // wp. Otherwise it just stops the pull-up indicator.
        if (!presenter.isEnd() && !TextUtils.isEmpty(presenter.getWp())) {
            presenter.loadMore(status, scope + "");
        } else {
            ptrListView.refreshComplete();
        }
    }

    @Override
    public ShopOrderListPresenter createPresenter() {
        return new ShopOrderListPresenter();
    }

    @Override
    public void cancelSuccess() {
        // Notifying through the bus, instead of reloading directly, also refreshes the other pages
        // registered for OrderChangedEvent.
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
            // A refresh replaces the rows, while a later page is appended after the existing ones.
            // An incomplete response changes nothing, but the indicator is still stopped.
            if (isRefresh) {
                adapter.clear();
            }
            adapter.setOrderList(response.getOrders().getList());
            adapter.notifyDataSetChanged();
        }
        ptrListView.refreshComplete();
    }

    @Override
    public void onError(int code, String msg) {
        ptrListView.refreshComplete();
    }
}
