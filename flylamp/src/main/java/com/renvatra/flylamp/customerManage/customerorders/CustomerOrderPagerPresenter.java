/*
 * Loads a paged order list and a paged after-sale list into the view, and runs single-order
 * actions (cancel, delete, confirm receipt). A first-page load shows the first-load progress, then
 * on success copies the end flag and paging cursor from the response into the inherited isEnd and
 * wp fields and hands the result to the view with true. The "more" variants show no progress, pass
 * their query through the inherited argsAddWp helper and report false so the view can append. The
 * order actions show a progress indicator and report either a specific success callback or onError
 * to the view.
 */
package com.renvatra.flylamp.customerManage.customerorders;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class CustomerOrderPagerPresenter extends BasePresenter<ICustomerOrderPagerView>
{

    /**
     * Each of the three filters goes into the query as given. On success, isEnd and wp are
     * overwritten before the view is called, so any load-more the view starts from onLoadSuccess
     * already sees the new cursor.
     */
    protected void loadData(String status, String scope, String userId)
    {
        Map<String, String> args = new HashMap<>();
        args.put("status", status);
        args.put("scope", scope);
        args.put("userId", userId);
        showFirstProgress();
        networkRequest.get("http://dis.shop.example/distribute_client/orders", args, true, new NetworkCallback<CustomerOrderListBean>() {
            @Override
            public void onSuccess(CustomerOrderListBean result)
            {
                hideProgress();
                // isEnd and wp are shared by all four list loads, so they always describe
                // whichever list responded last. Switching between the order list and the
                // after-sale list changes the cursor used by the next load-more.
                isEnd = result.getOrders().isIsEnd();
                wp = result.getOrders().getWp();
                getView().onLoadSuccess(result, true);
            }

            @Override
            public void onFail(int stateCode, String errorMsg)
            {
                hideProgress();
                getView().onError(stateCode, errorMsg);
            }
        });
    }

    /**
     * Uses the same filters as loadData. No progress is shown here, and the view receives false so
     * it can add this page to what it already holds.
     */
    protected void loadMore(String status, String scope, String userId)
    {
        Map<String, String> args = new HashMap<>();
        args.put("status", status);
        args.put("scope", scope);
        args.put("userId", userId);
        // The map is passed through argsAddWp before sending. Only its returned map is used as the
        // query.
        networkRequest.get("http://dis.shop.example/distribute_client/orders", argsAddWp(args), true, new NetworkCallback<CustomerOrderListBean>() {
            @Override
            public void onSuccess(CustomerOrderListBean result)
            {
                isEnd = result.getOrders().isIsEnd();
                wp = result.getOrders().getWp();
                getView().onLoadSuccess(result, false);
            }

            @Override
            public void onFail(int stateCode, String errorMsg)
            {
                getView().onError(stateCode, errorMsg);
                hideProgress();
            }
        });
    }


    /**
     * Sends no query parameters. It parses into the same CustomerOrderListBean, so after-sale
     * pages are read through the same getOrders() paging fields as orders.
     */
    protected void loadAfterSaleData()
    {
        showFirstProgress();
        networkRequest.get("http://dis.shop.example/mall_refund/list", null, true, new NetworkCallback<CustomerOrderListBean>() {
            @Override
            public void onSuccess(CustomerOrderListBean result)
            {
                hideProgress();
                isEnd = result.getOrders().isIsEnd();
                wp = result.getOrders().getWp();
                getView().onLoadSuccess(result, true);
            }

            @Override
            public void onFail(int stateCode, String errorMsg)
            {
                hideProgress();
                getView().onError(stateCode, errorMsg);
            }
        });
    }

    protected void loadAfterSaleMore()
    {
        // After-sale paging has no filters, so argsAddWp is handed null. Its result is the whole
        // query.
        networkRequest.get("http://dis.shop.example/mall_refund/more", argsAddWp(null), true, new NetworkCallback<CustomerOrderListBean>() {
            @Override
            public void onSuccess(CustomerOrderListBean result)
            {
                isEnd = result.getOrders().isIsEnd();
                wp = result.getOrders().getWp();
                getView().onLoadSuccess(result, false);
            }

            @Override
            public void onFail(int stateCode, String errorMsg)
            {
                getView().onError(stateCode, errorMsg);
                hideProgress();
            }
        });
    }

    /**
     * 取消订单
     */
    public void cancelOrder(String orderId)
    {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        showProgress();
        // The raw NetworkCallback types the result as Object, and the result is ignored. Only
        // success or failure matters. Delete and confirm-receipt below follow the same pattern.
        networkRequest.get("http://dis.shop.example/mall_order/cancel", params, true,
                new NetworkCallback() {
                    @Override
                    protected void onSuccess(Object result) {
                        // On success the view is told before the progress is hidden. The failure
                        // branch does this in the opposite order.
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
    public void deleteOrder(String orderId)
    {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        showProgress();
        networkRequest.get("http://dis.shop.example/mall_order/delete", params, true,
                new NetworkCallback() {
                    @Override
                    protected void onSuccess(Object result) {
                        // The view decides how to reflect the deletion. This presenter keeps no
                        // order list of its own.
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
    public void confirmReceived(String orderId)
    {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        showProgress();
        networkRequest.get("http://dis.shop.example/mall_order/receive", params, true,
                new NetworkCallback() {
                    @Override
                    protected void onSuccess(Object result) {
                        // As with cancel and delete, no order data is returned to the view, only
                        // the success signal.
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
