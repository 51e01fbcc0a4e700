package com.renvatra.flybuyer.luckdraw.confirm;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the confirmation data and submits a confirmation over the network, sending both requests
 * through networkRequest.get. Each request shows a progress indicator and hides it before
 * forwarding the result to the view. Results reach the view as onLoadSuccess or onSubmitSuc on
 * success, or as onError on failure.
 */
public class LuckDrawWinConfirmPresenter extends BasePresenter<ILuckDrawWinConfirmView> {

    /**
     * 加载中奖确认页数据
     */
    public void loadData(String activityId) {
        // Progress is shown before the request and hidden in both callbacks, so either outcome
        // closes it.
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("activityId", activityId);
        networkRequest.get(UrlData.LUCK_DRAW_CONFIRM_INFO_URL, params, true, new NetworkCallback<LuckDrawWinConfirmBean>() {
            @Override
            protected void onSuccess(LuckDrawWinConfirmBean response) {
                hideProgress();
                // Always passed as a refresh (true); the confirm activity does not read the flag.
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
     * 提交
     */
    public void submit(String consigneeId, String prizeId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("consigneeId", consigneeId);
        params.put("prizeId", prizeId);
        // Both IDs go in the params map, and the response body is ignored; only success or failure
        // matters.
        networkRequest.get(UrlData.LUCK_DRAW_CONFIRM_SUBMIT_URL, params, true, new NetworkCallback<Object>() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().onSubmitSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
