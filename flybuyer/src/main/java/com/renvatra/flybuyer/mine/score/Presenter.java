/*
 * Fetches score pages from the score endpoint with a type parameter and hands them to the view.
 * loadPoint gets the first page behind a progress indicator and reports it as a refresh.
 * loadPointMore sends the same request through argsAddWp and reports an append. Each success
 * stores wp and isEnd from the response after the view has been updated.
 */
package com.renvatra.flybuyer.mine.score;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

class Presenter extends BasePresenter<IView> {

    /**
     * Candidate values for the type parameter.
     */
    static final String TYPE_POINT = "1";//积分
    static final String TYPE_TIMELESS_POINT = "2";//不限时

    void loadPoint(String type) {
        showFirstProgress();
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        networkRequest.get(UrlData.MY_SCORE_URL, params, true, new NetworkCallback<Bean>() {
            @Override
            protected void onSuccess(Bean result) {
                hideProgress();
                getView().onLoadSuccess(result, true);
                wp = result.getWp();
                isEnd = result.isIsEnd();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Shows no progress indicator, unlike loadPoint.
     */
    void loadPointMore(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        networkRequest.get(UrlData.MY_SCORE_URL, argsAddWp(params), true, new NetworkCallback<Bean>() {
            @Override
            protected void onSuccess(Bean result) {
                getView().onLoadSuccess(result, false);
                wp = result.getWp();
                isEnd = result.isIsEnd();
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }
}
