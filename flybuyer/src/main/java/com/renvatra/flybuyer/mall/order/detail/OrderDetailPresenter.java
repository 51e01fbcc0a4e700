/*
 * Issues the network requests behind an order detail screen: loading one order, and cancelling,
 * deleting or confirming receipt of it. Each method builds a parameter map keyed by orderId, shows
 * a progress indicator and calls networkRequest.get with an order endpoint from UrlName. An
 * anonymous NetworkCallback then hides the progress and reports either success or the error code
 * and message to the attached view.
 */
package com.renvatra.flybuyer.mall.order.detail;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailPresenter extends BasePresenter<IOrderDetailView> {

    /**
     * The only method here that uses showFirstProgress rather than showProgress; the parsed
     * OrderDetailBean goes to the view's onLoadSuccess with the second flag always set to true.
     */
    public void loadData(String orderId, String orderType) {
        showFirstProgress();
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // orderType is optional: a null or empty value leaves the key out of the request instead
        // of sending an empty parameter.
        if (!TextUtils.isEmpty(orderType)) {
            params.put("orderType", orderType);
        }
        networkRequest.get(UrlName.MALL_ORDER, params, true
                , new NetworkCallback<OrderDetailBean>() {
                    @Override
                    protected void onSuccess(OrderDetailBean orderDetailBean) {
                        hideProgress();
                        getView().onLoadSuccess(orderDetailBean, true);
                    }

                    @Override
                    protected void onFail(int code, String message) {
                        hideProgress();
                        getView().onError(code,message);
                    }
                });
    }

    public void cancelOrder(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        showProgress();
        // The callback is raw, so the response body arrives as a plain Object and is ignored; only
        // the fact of success reaches the view.
        networkRequest.get(UrlName.MALL_ORDER_CANCEL, params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object result) {
                hideProgress();
                getView().cancelSuccess();
            }

            @Override
            protected void onFail(int code, String message) {
                // Both branches hide the progress, so the indicator shown above is dismissed
                // whether the request succeeds or fails.
                getView().onError(code,message);
                hideProgress();
            }

        });
    }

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
                getView().onError(code,message);
                hideProgress();
            }
        });
    }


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
                getView().onError(code,message);
            }
        });
    }
}
