/*
 * Pages through the list of processed withdrawals. requestCash loads the first page behind the
 * first-load progress, and requestCashMore asks for the next page by adding the stored wp cursor
 * through argsAddWp. Every successful response overwrites the inherited isEnd and wp fields, so
 * each next-page request continues from the cursor that the most recent successful call left
 * behind.
 */
package com.renvatra.flylamp.assets.totaldistributecash;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class TotalDistributeCashPresenter extends BasePresenter<ITotalDistributeCashView> {
    public void requestCash() {
        showFirstProgress();
        networkRequest.get("https://api.shop.example/assets/withdraw_processed", null, true, new NetworkCallback<TotalDistributeCashBean>() {
            @Override
            protected void onSuccess(TotalDistributeCashBean result) {
                hideProgress();
                // The view can read this flag to stop asking for more pages once the server
                // reports the last one.
                isEnd = result.isIsEnd();
                wp = result.getWp();
                // Passing true tells the view to replace its list.
                getView().onLoadSuccess(result,true);
            }

            @Override
            protected void onFail(int errCode, String message) {
                hideProgress();
                getView().onError(errCode, message);
            }
        });
    }

    public void requestCashMore() {
        // The same endpoint as requestCash, but the request carries the saved wp cursor so the
        // server returns the following page.
        networkRequest.get("https://api.shop.example/assets/withdraw_processed", argsAddWp(null), true, new NetworkCallback<TotalDistributeCashBean>() {
            @Override
            protected void onSuccess(TotalDistributeCashBean result) {
                hideProgress();
                isEnd = result.isIsEnd();
                wp = result.getWp();
                // Passing false tells the view to append this page to what it already shows.
                getView().onLoadSuccess(result,false);
            }

            @Override
            protected void onFail(int errCode, String message) {
                hideProgress();
                getView().onError(errCode, message);
            }
        });
    }
}
