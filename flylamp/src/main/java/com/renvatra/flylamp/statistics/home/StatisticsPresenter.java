/*
 * Loads statistics from three endpoints, one per category, and passes the results back through the
 * view callbacks. First-page loads turn the period code into a duration in days (week 7, month 30,
 * season 90, anything else 7) and show a progress indicator. Visitor and order loads store the wp
 * cursor and isEnd flag from each response; the next paged request sends that cursor, and the
 * fragment checks isEnd before asking for more. Revenue loads store neither.
 */
package com.renvatra.flylamp.statistics.home;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class StatisticsPresenter extends BasePresenter<IStatisticsView> {

    /**
     * duration starts at "7", so a null or unknown period asks for 7 days; TIME_MONTH "2" becomes
     * "30". On success the progress indicator is hidden and the view gets isRefresh true, so its
     * rows are replaced.
     */
    protected void loadVisitor(String time) {
        showProgress();

        String duration = "7";
        if (TextUtils.equals(time, StatisticsFragment.TIME_WEEK)) {
            duration = "7";
        } else if (TextUtils.equals(time, StatisticsFragment.TIME_MONTH)) {
            duration = "30";
        } else if (TextUtils.equals(time, StatisticsFragment.TIME_SEASON)) {
            duration = "90";
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("duration", duration);

        networkRequest.get("http://api.example/distribute_metrics/article", params, true, new NetworkCallback<StatisticsBean>() {
            @Override
            protected void onSuccess(StatisticsBean response) {
                hideProgress();
                getView().onLoadVisitorSuc(response, true);

                // The cursor and end flag from the response are kept for the next loadVisitorMore.
                wp = response.getWp();
                isEnd = response.isEnd();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * No progress indicator is shown here, and the request sends only the wp cursor, with no
     * duration. On failure wp and isEnd stay unchanged, so the next pull asks for the same page.
     */
    protected void loadVisitorMore() {
        HashMap<String, String> params = new HashMap<>();
        params.put("wp", wp);

        networkRequest.get("http://api.example/distribute_metrics/article", params, true, new NetworkCallback<StatisticsBean>() {
            @Override
            protected void onSuccess(StatisticsBean response) {
                getView().onLoadVisitorSuc(response, false);

                wp = response.getWp();
                isEnd = response.isEnd();
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }

    /**
     * Same flow as loadVisitor, but it uses the order endpoint and reports through onLoadOrderSuc.
     */
    protected void loadOrder(String time) {
        showProgress();

        String duration = "7";
        if (TextUtils.equals(time, StatisticsFragment.TIME_WEEK)) {
            duration = "7";
        } else if (TextUtils.equals(time, StatisticsFragment.TIME_MONTH)) {
            duration = "30";
        } else if (TextUtils.equals(time, StatisticsFragment.TIME_SEASON)) {
            duration = "90";
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("duration", duration);

        networkRequest.get("http://api.example/distribute_metrics/item", params, true, new NetworkCallback<StatisticsBean>() {
            @Override
            protected void onSuccess(StatisticsBean response) {
                hideProgress();
                getView().onLoadOrderSuc(response, true);

                // Kept for loadOrderMore; this is the same wp and isEnd state the visitor loads
                // use.
                wp = response.getWp();
                isEnd = response.isEnd();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Sends only the stored cursor; on success the view appends rows, and on failure the cursor is
     * left as it was.
     */
    protected void loadOrderMore() {
        HashMap<String, String> params = new HashMap<>();
        params.put("wp", wp);

        networkRequest.get("http://api.example/distribute_metrics/item", params, true, new NetworkCallback<StatisticsBean>() {
            @Override
            protected void onSuccess(StatisticsBean response) {
                getView().onLoadOrderSuc(response, false);

                wp = response.getWp();
                isEnd = response.isEnd();
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }

    /**
     * Revenue is a single page: on success wp and isEnd are left unchanged, and the view only
     * replaces its rows.
     */
    protected void loadRevenue(String time) {
        showProgress();

        String duration = "7";
        if (TextUtils.equals(time, StatisticsFragment.TIME_WEEK)) {
            duration = "7";
        } else if (TextUtils.equals(time, StatisticsFragment.TIME_MONTH)) {
            duration = "30";
        } else if (TextUtils.equals(time, StatisticsFragment.TIME_SEASON)) {
            duration = "90";
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("duration", duration);

        networkRequest.get("http://api.example/distribute_metrics/earnings", params, true, new NetworkCallback<StatisticsBean>() {
            @Override
            protected void onSuccess(StatisticsBean response) {
                hideProgress();
                getView().onLoadRevenueSuc(response);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
