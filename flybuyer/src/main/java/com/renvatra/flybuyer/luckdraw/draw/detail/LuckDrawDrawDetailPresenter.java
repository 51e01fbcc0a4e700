/*
 * Loads the draw detail for one activity and reports it to the view. loadData shows a first-load
 * progress indicator, hides it on either outcome, and reports isRefresh true. loadDataMore sends
 * no parameters and shows no progress, reporting success with isRefresh false. The activity drops
 * such responses.
 */
package com.renvatra.flybuyer.luckdraw.draw.detail;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class LuckDrawDrawDetailPresenter extends BasePresenter<ILuckDrawDrawDetailView> {

    public void loadData(String activityId) {
        showFirstProgress();
        Map<String, String> params = new HashMap<>();
        params.put("activityId", activityId);
        networkRequest.get(UrlData.LUCK_DRAW_DRAW_DETAIL_URL, params, true, new NetworkCallback<LuckDrawDrawDetailBean>() {
            @Override
            protected void onSuccess(LuckDrawDrawDetailBean response) {
                hideProgress();
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void loadDataMore() {
        Map<String, String> params = new HashMap<>();
        // The parameter map stays empty, so no activityId or cursor is sent with this request.
        networkRequest.get(UrlData.LUCK_DRAW_DRAW_DETAIL_URL, params, true, new NetworkCallback<LuckDrawDrawDetailBean>() {
            @Override
            protected void onSuccess(LuckDrawDrawDetailBean response) {
                getView().onLoadSuccess(response, false);
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }
}
