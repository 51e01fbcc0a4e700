/*
 * Loads a lucky-draw activity's detail and places a purchase through the shared networkRequest,
 * passing each result or failure to the view. loadData fetches the first page with a first-load
 * progress indicator. loadDataMore fetches a follow-up page without one, echoing back the wp value
 * that the previous response stored. buy sends activityId and amount to the buy URL and reports
 * through onBuySuc. Because wp and isEnd are read and written by both load methods, loadData has
 * to succeed before loadDataMore can send a meaningful cursor.
 */
package com.renvatra.flybuyer.luckdraw.detail;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class LuckDrawDetailPresenter extends BasePresenter<ILuckDrawDetailView> {

    public void loadData(String activityId) {
        showFirstProgress();
        Map<String, String> params = new HashMap<>();
        params.put("activityId", activityId);
        networkRequest.get(UrlData.LUCK_DRAW_DETAIL_URL, params, true, new NetworkCallback<LuckDrawDetailBean>() {

            @Override
            protected void onSuccess(LuckDrawDetailBean response) {
                hideProgress();
                // The view is notified before the null check, so it can receive a null response.
                // The isRefresh flag of true marks this as a full replacement rather than an
                // appended page.
                getView().onLoadSuccess(response, true);
                // wp and isEnd change only when a record is present. A null response or record
                // keeps the previous cursor, so a retried loadDataMore re-requests the same page.
                if (response != null && response.getRecord() != null) {
                    wp = response.getRecord().getWp();
                    isEnd = response.getRecord().isIsEnd();
                }
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void loadDataMore(String activityId) {
        Map<String, String> params = new HashMap<>();
        params.put("activityId", activityId);
        // wp is whatever the last successful load stored. Before any load succeeds, it has not
        // been set by this class.
        params.put("wp", wp);
        networkRequest.get(UrlData.LUCK_DRAW_DETAIL_URL, params, true, new NetworkCallback<LuckDrawDetailBean>() {

            @Override
            protected void onSuccess(LuckDrawDetailBean response) {
                // The isRefresh flag of false lets the view append this page instead of replacing
                // the list.
                getView().onLoadSuccess(response, false);
                if (response != null && response.getRecord() != null) {
                    wp = response.getRecord().getWp();
                    isEnd = response.getRecord().isIsEnd();
                }
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }

    public void buy(String activityId, String amount) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("amount", amount);
        networkRequest.get(UrlData.LUCK_DRAW_BUY_URL, params, true, new NetworkCallback<PayResultBean>() {

            @Override
            protected void onSuccess(PayResultBean response) {
                hideProgress();
                getView().onBuySuc(response);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
