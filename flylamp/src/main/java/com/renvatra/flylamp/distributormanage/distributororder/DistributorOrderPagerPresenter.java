/*
 * Loads the distributor order list and the after-sale list page by page, and runs the order
 * actions (cancel, delete, confirm receipt) for IDistributorOrderPagerView. Each successful list
 * response overwrites the inherited isEnd and wp fields. The view is told whether the page is a
 * first page (true) or a following page (false). loadData and loadAfterSaleData show the
 * first-load progress; the "more" calls do not show progress but still call hideProgress on
 * failure. Each action shows progress, calls its matching success callback or onError, and always
 * hides progress.
 */
package com.renvatra.flylamp.distributormanage.distributororder;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class DistributorOrderPagerPresenter extends BasePresenter<IDistributorOrderPagerView> {

    /**
     * Both status and userId go into the query parameters as given.
     */
    protected void loadData(String status, String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        params.put("userId", userId);
        showFirstProgress();
        networkRequest.get("http://api.example/distribute_distributor/orders", params, true, new NetworkCallback<DistributorOrderListBean>() {
            @Override
            public void onSuccess(DistributorOrderListBean response) {
                hideProgress();
                // isEnd and wp come from the orders block of the response and replace any earlier
                // values, so they always describe the most recently loaded page.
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
     * Sends the same status and userId as loadData, with the params passed through argsAddWp
     * before the request. It does not show the first-load progress.
     */
    protected void loadMore(String status, String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        params.put("userId", userId);
        networkRequest.get("http://api.example/distribute_distributor/orders", argsAddWp(params), true, new NetworkCallback<DistributorOrderListBean>() {
            @Override
            public void onSuccess(DistributorOrderListBean response) {
                isEnd = response.getOrders().isIsEnd();
                wp = response.getOrders().getWp();
                // false marks this as a following page rather than a first page.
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
     * Uses a different endpoint without parameters, but parses the result into the same
     * DistributorOrderListBean, so the adapter can render refund entries exactly like orders.
     */
    protected void loadAfterSaleData() {
        showFirstProgress();
        networkRequest.get("http://api.example/mall_refund/list", null, true, new NetworkCallback<DistributorOrderListBean>() {
            @Override
            public void onSuccess(DistributorOrderListBean response) {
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

    protected void loadAfterSaleMore() {
        // argsAddWp is given null because this endpoint takes no other parameters.
        networkRequest.get("http://api.example/mall_refund/more", argsAddWp(null), true, new NetworkCallback<DistributorOrderListBean>() {
            @Override
            public void onSuccess(DistributorOrderListBean response) {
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
     * Called from the adapter's cancel dialog; success is reported only through cancelSuccess, so
     * the view decides how to refresh the list.
     */
    public void cancelOrder(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        showProgress();
        networkRequest.get("http://api.example/mall_order/cancel", params, true, new NetworkCallback() {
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

    public void deleteOrder(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        showProgress();
        networkRequest.get("http://api.example/mall_order/delete", params, true, new NetworkCallback() {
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

    public void confirmReceived(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        showProgress();
        networkRequest.get("http://api.example/mall_order/receive", params, true, new NetworkCallback() {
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
