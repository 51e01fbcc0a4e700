/*
 * Sends the days application for an order as a GET request with orderId and days parameters,
 * showing progress while it runs. Success and failure both go to the attached view; success
 * arrives as a refresh carrying the raw response. The progress indicator is hidden only after the
 * view has been told.
 */
package com.renvatra.flybuyer.rent.apply;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class RentApplyPresenter extends BasePresenter<BaseMvpView> {

    public void apply(String orderId, String days) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("days", days);
        networkRequest.get(UrlData.RENT_APPLY_URL, params, true, new NetworkCallback<Object>() {
            @Override
            protected void onSuccess(Object response) {
                getView().onLoadSuccess(response, true);
                hideProgress();
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
                hideProgress();
            }
        });
    }
}
