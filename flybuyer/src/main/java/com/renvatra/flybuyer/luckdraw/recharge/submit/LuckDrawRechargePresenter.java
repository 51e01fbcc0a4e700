/*
 * Sends the recharge screen's two requests. loadData fetches the preset amount options, and
 * recharge submits the chosen amount. Each request shows a progress indicator and hides it again
 * on success or failure. It then passes the parsed response, or the error code and message, to the
 * matching view callback.
 */
package com.renvatra.flybuyer.luckdraw.recharge.submit;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class LuckDrawRechargePresenter extends BasePresenter<ILuckDrawRechargeView> {

    public void recharge(String amount) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        // The amount arrives already converted to a string by the activity and is sent as the
        // "amount" parameter of a GET request.
        params.put("amount", amount);
        networkRequest.get(UrlData.LUCK_DRAW_RECHARGE_SUBMIT_URL, params, true, new NetworkCallback<RechargeResultBean>() {
            @Override
            protected void onSuccess(RechargeResultBean response) {
                hideProgress();
                getView().onRechargeSuc(response);
            }

            @Override
            protected void onFail(int errorCode, String errorMessage) {
                hideProgress();
                getView().onError(errorCode, errorMessage);
            }
        });
    }

    public void loadData() {
        showProgress();
        // No parameters are sent; the response supplies the list of preset amount options.
        networkRequest.get(UrlData.LUCK_DRAW_RECHARGE_HOME_URL, null, true, new NetworkCallback<LuckDrawRechargeValuesBean>() {
            @Override
            protected void onSuccess(LuckDrawRechargeValuesBean response) {
                hideProgress();
                getView().onLoadValuesSuc(response);
            }

            @Override
            protected void onFail(int errorCode, String errorMessage) {
                hideProgress();
                getView().onError(errorCode, errorMessage);
            }
        });
    }
}
