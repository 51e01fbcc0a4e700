/*
 * Loads revenue pages for the selected tab and hands them to the view. loadData starts from the
 * first page and marks the result as a refresh. loadDataMore sends the wp paging value saved from
 * the previous response and marks the result as an append. Both store the response's wp and end
 * flag, and the activity reads that flag through isEnd() before paging.
 */
package com.renvatra.flylamp.statistics.revenue;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class StatisticsRevenuePresenter extends BasePresenter<IStatisticsRevenueView> {

    /**
     * Counts loadData calls so that a reply from an older tab switch or refresh can be dropped.
     */
    private int loadSeq;

    protected void loadData(String type) {
        showFirstProgress();
        // Switching tabs twice quickly gives seq 1 and then 2. When the first reply arrives
        // loadSeq is already 2, so that reply is discarded and cannot overwrite the second tab's
        // rows.
        final int seq = ++loadSeq;

        String url;
        // Same mapping from type to address as in loadDataMore; any type other than total or
        // distribute goes to the self endpoint.
        if(TextUtils.equals(type, StatisticsRevenueActivity.TYPE_TOTAL)) {
            url = "http://dis.example/distribute_earnings";
        } else if(TextUtils.equals(type, StatisticsRevenueActivity.TYPE_DISTRIBUTE)) {
            url = "http://dis.example/distribute_earnings/distribute";
        } else {
            url = "http://dis.example/distribute_earnings/self";
        }

        networkRequest.get(url, null, true, new NetworkCallback<StatisticsRevenueBean>() {
            @Override
            protected void onSuccess(StatisticsRevenueBean result) {
                if (seq != loadSeq) {
                    return;
                }
                hideProgress();
                getView().onLoadSuccess(result, true);

                // Stored after the view has been updated; the next loadDataMore sends this wp.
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

    protected void loadDataMore(String type) {
        String url;
        if(TextUtils.equals(type, StatisticsRevenueActivity.TYPE_TOTAL)) {
            url = "http://dis.example/distribute_earnings";
        } else if(TextUtils.equals(type, StatisticsRevenueActivity.TYPE_DISTRIBUTE)) {
            url = "http://dis.example/distribute_earnings/distribute";
        } else {
            url = "http://dis.example/distribute_earnings/self";
        }

        Map<String, String> params = new HashMap<>();
        // Paging value taken from the most recent successful response received by this presenter.
        params.put("wp", wp);
        networkRequest.get(url, params, true, new NetworkCallback<StatisticsRevenueBean>() {
            @Override
            protected void onSuccess(StatisticsRevenueBean result) {
                // No progress dialog is used for paging; the view stops the list's own pull-up
                // indicator when the result arrives.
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
