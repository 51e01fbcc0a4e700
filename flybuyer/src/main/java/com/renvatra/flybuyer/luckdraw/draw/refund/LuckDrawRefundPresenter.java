/*
 * Requests refund details for one participant from the overdue-detail URL. It hands the
 * LuckDrawRefundBean or the error code to the view, hiding progress first in both callbacks.
 * Unlike the draw-number presenter, it does not show progress before the request.
 */
package com.renvatra.flybuyer.luckdraw.draw.refund;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class LuckDrawRefundPresenter extends BasePresenter<ILuckDrawRefundView> {

    public void loadData(String participantId) {
        Map<String, String> params = new HashMap<>();
        params.put("participantId", participantId);
        networkRequest.get(UrlData.LUCK_DRAW_DRAW_OVERDUE_DETAIL_URL, params,true, new NetworkCallback<LuckDrawRefundBean>() {

            @Override
            protected void onSuccess(LuckDrawRefundBean response) {
                hideProgress();
                // Always marked as a refresh; the refund screen ignores this flag.
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }

        });
    }
}
