/*
 * Issues the GET requests behind the order list screens: first and follow-up pages of the order
 * and after-sale lists, plus cancel, delete and confirm-received actions on one order. List
 * callbacks store the response's isEnd flag and wp value in inherited fields before handing the
 * bean to the view. The view gets true for a fresh load and false for an appended page. A load
 * call must succeed before its matching more call has paging state to use. The action methods show
 * progress, then report success or onError to the view.
 */
package com.renvatra.flylamp.orderManage.list;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class ShopOrderListPresenter extends BasePresenter<IShopOrderListView> {

    /**
     * status and scope are sent as query parameters, with the scope string forwarded unchanged.
     */
    protected void loadData(String status, String scope) {
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        params.put("scope",scope);
        // The initial page uses showFirstProgress, whereas the single-order actions use
        // showProgress.
        showFirstProgress();
        networkRequest.get("https://api.shop.example/mall_order/list",  params, true, new NetworkCallback<OrderListBean>() {
            @Override
            public void onSuccess(OrderListBean response) {
                hideProgress();
                // isEnd and wp are overwritten on every successful page, so they always describe
                // the most recent response.
                isEnd = response.getOrders().isIsEnd();
                wp = response.getOrders().getWp();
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
     * Sends the same status and scope as loadData, routed through argsAddWp, which works from the
     * paging state left by the previous response. No progress is shown before this request, but
     * onFail still calls hideProgress.
     */
    protected void loadMore(String status,String scope) {
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        params.put("scope",scope);
        networkRequest.get("https://api.shop.example/mall_order/list",  argsAddWp(params), true, new NetworkCallback<OrderListBean>() {
            @Override
            public void onSuccess(OrderListBean response) {

                isEnd = response.getOrders().isIsEnd();
                wp = response.getOrders().getWp();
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
     * The after-sale list takes no query parameters. It fills the same paging fields and delivers
     * to the same onLoadSuccess as the order list.
     */
    protected void loadAfterSaleData() {
        showFirstProgress();
        networkRequest.get("https://api.shop.example/mall_refund/list", null, true, new NetworkCallback<OrderListBean>() {
            @Override
            public void onSuccess(OrderListBean response) {
                hideProgress();
                isEnd = response.getOrders().isIsEnd();
                wp = response.getOrders().getWp();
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
     * Pages through a separate more endpoint; argsAddWp receives null because there are no other
     * parameters.
     */
    protected void loadAfterSaleMore() {
        networkRequest.get("https://api.shop.example/mall_refund/more", argsAddWp(null), true, new NetworkCallback<OrderListBean>() {
            @Override
            public void onSuccess(OrderListBean response) {

                isEnd = response.getOrders().isIsEnd();
                wp = response.getOrders().getWp();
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
     * orderId is the only parameter. On success the view's cancelSuccess runs before the progress
     * is hidden.
     */
    public void cancelOrder(String orderId) {
        Map<String,String> params = new HashMap<>();
        params.put("orderId",orderId);
        showProgress();
        networkRequest.get("https://api.shop.example/mall_order/cancel", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object result) {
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
     * Same flow as cancelOrder against the delete endpoint, ending in deleteSuccess.
     */
    public void deleteOrder(String orderId) {
        Map<String,String> params = new HashMap<>();
        params.put("orderId",orderId);
        showProgress();
        networkRequest.get("https://api.shop.example/mall_order/delete", params, true, new NetworkCallback() {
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
     * Same flow again against the receive endpoint, ending in confirmReceivedSuccess.
     */
    public void confirmReceived(String orderId) {
        Map<String,String> params = new HashMap<>();
        params.put("orderId",orderId);
        showProgress();
        networkRequest.get("https://api.shop.example/mall_order/receive", params, true, new NetworkCallback() {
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
}
