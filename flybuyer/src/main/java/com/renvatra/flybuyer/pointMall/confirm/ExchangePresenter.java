/*
 * Runs the two server calls of a points exchange: loading the confirmation for an item, then
 * submitting the order with a chosen consignee, and reports each outcome to the attached view.
 * Both calls show progress before posting and hide it in either callback before the view is told.
 */
package com.renvatra.flybuyer.pointMall.confirm;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class ExchangePresenter extends BasePresenter<IExchangeView> {

    /**
     * 订单确认
     */
    public void orderConfirm(String itemId) {
        Map<String, String> params = new HashMap<>();
        params.put("itemId", itemId);

        showProgress();
        networkRequest.post(UrlData.POINTS_EXCHANGE_CONFIRM_URL, params, false, new NetworkCallback<ExchangeConfirmBean>() {
            @Override
            public void onSuccess(ExchangeConfirmBean response) {
                hideProgress();
                // The price row is built from the first order's total and shipping fee and
                // attached before the view gets the bean, because the adapter reads it via
                // getPriceInfoBean; an empty order list throws here.
                response.setPriceInfoBean(new ExchangeConfirmBean.PriceInfoBean(
                        response.getOrderInfos().get(0).getTotalPrice(), response.getOrderInfos().get(0).getShippingFee()));
                getView().onConfirmSuccess(response);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * 生成订单
     */
    public void orderGenerate(String consigneeId, String itemId) {
        Map<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        params.put("consigneeId", consigneeId);

        showProgress();
        // The response body is ignored; only success or failure reaches the view.
        networkRequest.post(UrlData.POINTS_EXCHANGE_SUBMIT_URL, params, false, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                hideProgress();
                getView().onGenerateSuccess();
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
