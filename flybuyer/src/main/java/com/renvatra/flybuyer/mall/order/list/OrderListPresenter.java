/*
 * Issues order-list and order-action requests for an IOrderListPagerView and reports the outcomes
 * back to it. The list loaders come in pairs: a first load with a progress indicator that the view
 * treats as a refresh, and a load-more that passes its params through argsAddWp and that the view
 * does not clear for. keepCursor copies isEnd and wp from each list response into the inherited
 * BasePresenter fields, which the fragment checks before asking for more. Cancel, delete and
 * confirm-received send only the orderId and call the matching view success method.
 */
package com.renvatra.flybuyer.mall.order.list;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class OrderListPresenter extends BasePresenter<IOrderListPagerView> {

    /**
     * 加载状态订单列表
     */
    protected void loadData(String status) {
        Map<String, String> params = new HashMap<>();
        // HashMap accepts null values, so a null status still becomes a map entry.
        params.put("status", status);
        showFirstProgress();
        networkRequest.get(UrlName.MALL_ORDER_LIST, params, true, new NetworkCallback<OrderListBean>() {
            @Override
            public void onSuccess(OrderListBean response) {
                hideProgress();
                // The cursor is saved before the view is notified, so a pull-up right after the
                // view updates sees the new wp.
                keepCursor(response);
                // true tells the view this is a refresh and old rows must be cleared.
                getView().onLoadSuccess(response, true);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * 加载更多
     */
    protected void loadMore(String status) {
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        // Same endpoint and status as loadData, with the params passed through argsAddWp.
        networkRequest.get(UrlName.MALL_ORDER_LIST, argsAddWp(params), true, new NetworkCallback<OrderListBean>() {
            @Override
            public void onSuccess(OrderListBean response) {
                keepCursor(response);
                // false keeps the existing rows; no progress is shown for load-more, although the
                // fail path still calls hideProgress.
                getView().onLoadSuccess(response, false);
            }

            @Override
            public void onFail(int code, String message) {
                getView().onError(code, message);
                hideProgress();
            }
        });
    }

    /**
     * 加载售后订单列表
     */
    protected void loadAfterSaleData() {
        showFirstProgress();
        // The after-sale list takes no status filter, so no params are sent.
        networkRequest.get(UrlName.MALL_ORDER_AFTER_SALE_LIST, null, true, new NetworkCallback<OrderListBean>() {
            @Override
            public void onSuccess(OrderListBean response) {
                hideProgress();
                keepCursor(response);
                getView().onLoadSuccess(response, true);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * 加载更多
     */
    protected void loadAfterSaleMore() {
        // argsAddWp receives null because the after-sale list has no other params.
        networkRequest.get(UrlName.MALL_ORDER_AFTER_SALE_LIST, argsAddWp(null), true, new NetworkCallback<OrderListBean>() {
            @Override
            public void onSuccess(OrderListBean response) {
                keepCursor(response);
                getView().onLoadSuccess(response, false);
            }

            @Override
            public void onFail(int code, String message) {
                getView().onError(code, message);
                hideProgress();
            }
        });
    }

    /**
     * 取消订单
     */
    public void cancelOrder(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        showProgress();
        // Raw NetworkCallback: only success or failure matters here and the result body is
        // ignored.
        networkRequest.get(UrlName.MALL_ORDER_CANCEL, params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object result) {
                // The view posts an OrderChangedEvent, making listening fragments reload; the
                // progress indicator is hidden only after that call returns.
                getView().cancelSuccess();
                hideProgress();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * 删除订单
     */
    public void deleteOrder(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        showProgress();
        networkRequest.get(UrlName.MALL_ORDER_DELETE, params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object result) {
                getView().deleteSuccess();
                hideProgress();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * 确认收货
     */
    public void confirmReceived(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        showProgress();
        networkRequest.get(UrlName.MALL_ORDER_RECEIVE, params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object result) {
                getView().confirmReceivedSuccess();
                hideProgress();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Each response with orders overwrites isEnd and wp, so the next load-more continues from the
     * newest cursor.
     */
    private void keepCursor(OrderListBean response) {
        // A response without an orders block leaves the previous values, so the next pull-up uses
        // the old wp again.
        if (response.getOrders() != null) {
            isEnd = response.getOrders().isIsEnd();
            wp = response.getOrders().getWp();
        }
    }
}
