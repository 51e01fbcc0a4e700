/*
 * Fetches the refund history for one order and cancels that order's refund, each with one GET
 * request keyed by orderId, and reports to the attached IRefundHistoryView. Both calls show
 * progress before the request and hide it in either callback before the view is told. Both send
 * failures to the same onError method.
 */
package com.renvatra.flybuyer.mall.order.refund;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class RefundHistoryPresenter extends BasePresenter<IRefundHistoryView> {
    public void loadData(String orderId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);

        networkRequest.get(UrlName.MALL_REFUND_HISTORY, params, true, new NetworkCallback<RefundHistoryBean>() {
            @Override
            protected void onSuccess(RefundHistoryBean result) {
                hideProgress();
                getView().onLoadSuccess(result, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void cancel(String orderId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);

        // The cancel response is typed as RefundHistoryBean, but its content is ignored; success
        // only triggers onCancelSuccess, so the view must reload the history itself if it wants
        // fresh data.
        networkRequest.get(UrlName.MALL_REFUND_CANCEL, params, true, new NetworkCallback<RefundHistoryBean>() {
            @Override
            protected void onSuccess(RefundHistoryBean result) {
                hideProgress();
                getView().onCancelSuccess();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
