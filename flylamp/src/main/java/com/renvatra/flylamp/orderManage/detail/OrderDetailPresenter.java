/*
 * Sends order-detail requests with the order id as a parameter and forwards each outcome to the
 * attached IOrderDetailView. loadData fetches the order bean with the first-load progress; cancel,
 * delete and confirm-received use the normal progress. Their result body is ignored, and each
 * success calls its own view callback. Every failure path hides progress and passes the code and
 * message to onError.
 */
package com.renvatra.flylamp.orderManage.detail;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailPresenter extends BasePresenter<IOrderDetailView> {

    /**
     * orderType is optional; an empty or null value leaves the key out, so only orderId is sent.
     */
    public void loadData(String orderId, String orderType) {
        showFirstProgress();
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        if(!TextUtils.isEmpty(orderType)){
            params.put("orderType", orderType);
        }
        networkRequest.get("https://api.shop.example/mall_order", params, true, new NetworkCallback<OrderDetailBean>() {
            @Override
            protected void onSuccess(OrderDetailBean orderDetailBean) {
                // Passes the parsed bean with true as its second argument on every successful
                // load.
                hideProgress();
                getView().onLoadSuccess(orderDetailBean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void cancelOrder(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        showProgress();
        // Raw callback type: the response body is not parsed into a bean and is never read.
        networkRequest.get("https://api.shop.example/mall_order/cancel", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object result) {
                hideProgress();
                getView().cancelSuccess();
            }

            @Override
            protected void onFail(int code, String message) {
                // In this method and the two below, the view callback runs before hideProgress.
                // Only loadData and confirmReceived's failure hide progress first.
                getView().onError(code, message);
                hideProgress();
            }
        });
    }

    public void deleteOrder(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        showProgress();
        networkRequest.get("https://api.shop.example/mall_order/delete", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object result) {
                getView().deleteSuccess();
                hideProgress();
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
                hideProgress();
            }
        });
    }

    public void confirmReceived(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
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
