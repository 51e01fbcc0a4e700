/*
 * Fetches one renewal detail with a GET request and forwards it to the view. loadData shows
 * progress and builds the query, and each callback passes the result or error to the view before
 * hiding progress.
 */
package com.renvatra.flybuyer.rent.detail;

import android.text.TextUtils;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class RentDetailPresenter extends BasePresenter<IRentDetailView> {
    public void loadData(String orderId, String orderType) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // An empty or missing orderType leaves its key out, while orderId is always sent.
        if (!TextUtils.isEmpty(orderType)) {
            params.put("orderType", orderType);
        }
        networkRequest.get(UrlData.RENT_DETAIL_URL, params, true, new NetworkCallback<RentDetailBean>() {
            @Override
            protected void onSuccess(RentDetailBean response) {
                // isClearData is always true here because the details replace the whole screen.
                getView().onLoadSuccess(response, true);
                hideProgress();
            }

            @Override
            protected void onFail(int errCode, String msg) {
                getView().onError(errCode, msg);
                hideProgress();
            }
        });
    }

}
