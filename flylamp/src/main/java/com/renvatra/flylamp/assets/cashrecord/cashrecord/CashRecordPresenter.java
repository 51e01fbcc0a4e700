/*
 * Loads withdrawal history page by page using a cursor. The first request sends no parameters;
 * each success stores isEnd and the wp cursor from the response. requestCashRecrodMore then sends
 * the stored wp, so it depends on an earlier successful load. Results go to the view with
 * loadModel true for the first load and false for later ones.
 */
package com.renvatra.flylamp.assets.cashrecord.cashrecord;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class CashRecordPresenter extends BasePresenter<ICashRecordView> {

    public void requestCashRecrod() {
        showFirstProgress();
        networkRequest.get("https://api.shop.example/distribute_withdraw/history", null, true, new NetworkCallback<CashRecordBean>() {
            @Override
            protected void onSuccess(CashRecordBean data) {
                hideProgress();
                // Saving the cursor here is what lets the next requestCashRecrodMore continue from
                // this page.
                isEnd = data.isIsEnd();
                wp = data.getWp();
                getView().onLoadSuccess(data, true);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    public void requestCashRecrodMore() {
        showFirstProgress();
        HashMap<String, String> params = new HashMap<>();
        // wp is whatever the last successful response returned; a failed request leaves it
        // unchanged, so retrying asks for the same page.
        params.put("wp", wp);
        networkRequest.get("https://api.shop.example/distribute_withdraw/history", params, true, new NetworkCallback<CashRecordBean>() {
            @Override
            protected void onSuccess(CashRecordBean data) {

                hideProgress();
                isEnd = data.isIsEnd();
                // Each page replaces the stored cursor and end flag, moving pagination forward one
                // page at a time.
                wp = data.getWp();
                getView().onLoadSuccess(data, false);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

}
