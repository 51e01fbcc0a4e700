/*
 * Loads draw-number details over the network and forwards each result to the view. loadData shows
 * the first-load progress, sends participantId, and hides progress in both callbacks before
 * calling the view. It reports results as a refresh. loadDataMore sends only wp, shows no
 * progress, and reports with isRefresh false.
 */
package com.renvatra.flybuyer.luckdraw.draw.number;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class LuckDrawDrawNumberPresenter extends BasePresenter<ILuckDrawDrawNumberView> {

    /**
     * A null participantId is still put into the map and sent to the request as-is.
     */
    public void loadData(String participantId) {
        showFirstProgress();
        Map<String, String> params = new HashMap<>();
        params.put("participantId", participantId);
        networkRequest.get(UrlData.LUCK_DRAW_DRAW_NUMBER_URL, params,true, new NetworkCallback<LuckDrawDrawNumberBean>() {

            @Override
            protected void onSuccess(LuckDrawDrawNumberBean response) {
                hideProgress();
                // The true flag is what lets the activity replace its list with this response.
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }

        });
    }

    /**
     * Reports with isRefresh false, so LuckDrawDrawNumberActivity leaves its list unchanged for
     * these results and only stops the refresh indicator.
     */
    public void loadDataMore() {
        Map<String, String> params = new HashMap<>();
        params.put("wp", wp);
        networkRequest.get(UrlData.LUCK_DRAW_DRAW_NUMBER_URL, params,true, new NetworkCallback<LuckDrawDrawNumberBean>() {

            @Override
            protected void onSuccess(LuckDrawDrawNumberBean response) {
                getView().onLoadSuccess(response, false);
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }

        });
    }
}
