/*
 * Runs the two requests behind the ship screen: fetching carriers and shipping an order. Each
 * shows progress until its callback, then hides it and hands the view either the result or the
 * error code and message.
 */
package com.renvatra.flylamp.orderManage.deliver;

import com.renvatra.flylamp.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class DeliverPresenter extends BasePresenter<IDeliverView> {

    //获取快递公司
    public void requestCompanies() {
        showProgress();
        networkRequest.get(UrlData.ORDER_SHIPPING_COMPANY_LIST_URL, null, true, new NetworkCallback<ShippingCompanyBean>() {
            @Override
            protected void onSuccess(ShippingCompanyBean response) {
                hideProgress();
                // Always passed as a refresh, and the view rebuilds its whole list from it.
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int err, String msg) {
                hideProgress();
                getView().onError(err, msg);
            }
        });
    }

    //发货
    public void requestDeliver(String orderId, String companyId, String number) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("companyId", companyId);
        params.put("number", number);
        // Uses get with the params map, like the list request. An empty companyId or number is not
        // checked here, and any rejection comes back through onFail.
        networkRequest.get(UrlData.ORDER_DELIVER_URL, params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().onDeliverSuc();
            }

            @Override
            protected void onFail(int err, String msg) {
                hideProgress();
                getView().onError(err, msg);
            }
        });
    }
}
