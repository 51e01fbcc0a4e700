/*
 * Requests the payment result for one participantId and passes it to the view as a refresh,
 * showing progress until either callback runs.
 */
package com.renvatra.flybuyer.luckdraw.pay_result;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class LuckDrawPayResultPresenter extends BasePresenter<ILuckDrawPayResultView> {

    public void loadData(String participantId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        // The id is sent exactly as the activity read it.
        params.put("participantId", participantId);
        networkRequest.get(UrlData.LUCK_DRAW_BUY_RESULT, params, true, new NetworkCallback<LuckDrawPayResultBean>() {
            @Override
            protected void onSuccess(LuckDrawPayResultBean response) {
                hideProgress();
                // A null response is passed on as well, and the activity then leaves the screen
                // unchanged.
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode, message);
            }
        });
    }
}
