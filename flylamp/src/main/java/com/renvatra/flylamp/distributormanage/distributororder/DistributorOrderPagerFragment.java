/*
 * Lists one friend's orders for one status, with pull-to-refresh and load-more. newInstance stores
 * the status and userId as arguments. initView reads them back, binds the adapter and asks the
 * presenter for the first page, and onLoadSuccess fills the adapter. Actions run from rows report
 * back through cancelSuccess, deleteSuccess or confirmReceivedSuccess, each of which posts an
 * OrderChangedEvent. Every page subscribed on the default EventBus, this one included, then
 * reloads.
 */
package com.renvatra.flylamp.distributormanage.distributororder;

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

/**
 * One page of a friend's orders, filtered by the status passed in arguments.
 */
public class DistributorOrderPagerFragment extends BaseMvpFragment<IDistributorOrderPagerView, DistributorOrderPagerPresenter> implements IDistributorOrderPagerView, PtrBaseView.OnRefreshListener {
    private static final String EXTRA_ORDER_STATUS = "extra_order_status";
    private static final String EXTRA_USER_ID = "extra_user_id";
    private PtrListView ptrListView;
    private DistributorOrderListAdapter adapter;
    private String status, userId;

    public static DistributorOrderPagerFragment newInstance(String status, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ORDER_STATUS, status);
        bundle.putString(EXTRA_USER_ID, userId);
        DistributorOrderPagerFragment fragment = new DistributorOrderPagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.distributormanage_fragment_order_pager;
    }

    @Override
    public DistributorOrderPagerPresenter createPresenter() {
        return new DistributorOrderPagerPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps the subscription for the
        // fragment's whole life, not just while it is on screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(View rootView) {
        // These are the values put in the bundle by newInstance.
        status = getArguments().getString(EXTRA_ORDER_STATUS);
        userId = getArguments().getString(EXTRA_USER_ID);
        ptrListView = (PtrListView) rootView.findViewById(R.id.ptr_list_view);
        ptrListView.setRefreshListener(this);
        adapter = new DistributorOrderListAdapter(getActivity(), presenter);
        ListView listView = ptrListView.getRefreshContentView();
        listView.setAdapter(adapter);
        listView.setDivider(null);
        // loadData asks for a fresh first page, while loadMore continues from the cursor the
        // presenter holds.
        presenter.loadData(status, userId);
    }

    @Subscribe
    public void onEvent(OrderChangedEvent event) {
        // An order changed somewhere, so this page reloads from the start with its own status and
        // user.
        presenter.loadData(status, userId);
    }

    @Override
    public void onPullDown() {
        presenter.loadData(status, userId);
    }

    @Override
    public void onPullUp() {
        // More is requested only when the last answer was not the end and left a non-empty cursor.
        if (!presenter.isEnd() && !TextUtils.isEmpty(presenter.getWp())) {
            presenter.loadMore(status, userId);
        } else {
            // No request goes out on this path, so the pull indicator must be closed here or it
            // would stay open.
            ptrListView.refreshComplete();
        }
    }

    @Override
    public void onLoadSuccess(DistributorOrderListBean response, boolean isRefresh) {
        // If the answer lacks an orders list, the rows shown stay as they are, but the refresh is
        // still ended below.
        if (response != null && response.getOrders() != null && response.getOrders().getList() != null) {
            // Only a refresh clears the adapter, so a load-more answer keeps the rows already held
            // before setOrderList.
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
        // A failed load must also close the pull indicator.
        ptrListView.refreshComplete();
    }

    @Override
    public void cancelSuccess() {
        // Posting the event, instead of reloading this page alone, makes every subscribed order
        // page reload.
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
}
