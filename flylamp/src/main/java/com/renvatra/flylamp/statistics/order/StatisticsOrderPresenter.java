/*
 * Turns the fragment's period code into a day count (7, 30 or 90, with 7 for any other code,
 * including null) and sends it as the "duration" parameter of a GET request, with a progress
 * indicator shown until the callback runs. Success passes the parsed StatisticsOrderBean to the
 * view's onLoadOrderSuc, and failure passes the code and message to onError; both callbacks hide
 * the progress indicator first.
 */
package com.renvatra.flylamp.statistics.order;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class StatisticsOrderPresenter extends BasePresenter<IStatisticsOrderView>{

    protected void loadOrder(String time) {
        showProgress();
        String timeParam="7";
        if (TextUtils.equals(time, StatisticsOrderFragment.TIME_WEEK)) {
            timeParam="7";
        }else if (TextUtils.equals(time, StatisticsOrderFragment.TIME_MONTH)) {
            timeParam="30";
        }else if (TextUtils.equals(time, StatisticsOrderFragment.TIME_SEASON)) {
            timeParam="90";
        }
        HashMap<String,String> hashMap=new HashMap<>();
        hashMap.put("duration",timeParam);
        networkRequest.get("http://api.example/distribute_metrics/orders", hashMap, true, new NetworkCallback<StatisticsOrderBean>() {
            @Override
            protected void onSuccess(StatisticsOrderBean response) {
                hideProgress();
                getView().onLoadOrderSuc(response);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code,message);
            }
        });
    }
}
