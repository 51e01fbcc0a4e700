/*
 * Loads the paged rent history of one order and cancels a pending renewal application, passing
 * each result to the attached view. loadData fetches the first page by order id and keeps the
 * isEnd flag and wp value from the response. loadDataMore sends that wp back to get the next page,
 * so it depends on an earlier successful loadData. Every failure goes to the view's onError.
 */
package com.renvatra.flybuyer.rent.history;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class RentHistoryPresenter extends BasePresenter<IRentHistoryView> {

    /**
     * Shows the first-load progress before the request and hides it in both callbacks. The view
     * gets isFirst true, so it replaces its list rather than appending to it.
     */
    public void loadData(String orderId) {
        showFirstProgress();
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        networkRequest.get(UrlData.RENT_HISTORY_URL, params, true, new NetworkCallback<RentHistoryBean>() {
            @Override
            protected void onSuccess(RentHistoryBean response) {
                getView().onLoadSuccess(response, true);
                hideProgress();
                // These are set only after the view has been notified; loadDataMore later sends
                // this wp as its paging parameter.
                isEnd = response.isIsEnd();
                wp = response.getWp();
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
                hideProgress();
            }
        });
    }

    /**
     * Shows no progress indicator. The view gets isFirst false and appends the page. A failure
     * leaves isEnd and wp unchanged, so the same page can be asked for again.
     */
    public void loadDataMore(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("wp", wp);
        networkRequest.get(UrlData.RENT_HISTORY_URL, params, true, new NetworkCallback<RentHistoryBean>() {
            @Override
            protected void onSuccess(RentHistoryBean response) {
                getView().onLoadSuccess(response, false);
                isEnd = response.isIsEnd();
                wp = response.getWp();
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }

    /**
     * 取消续期
     */
    public void cancelRelet(String applyingId) {
        // Uses the regular progress indicator, not the first-load one. The response reaches the
        // view as an untyped Object.
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("applyingId", applyingId);
        networkRequest.get(UrlData.RENT_CANCEL_URL, params, true, new NetworkCallback<Object>() {
            @Override
            protected void onSuccess(Object response) {
                getView().onCancelApplySuc(response);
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
