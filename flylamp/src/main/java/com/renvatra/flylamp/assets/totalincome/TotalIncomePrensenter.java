/*
 * requestData loads the first page behind a progress indicator, and requestDataMore asks for the
 * next one through argsAddWp. Both answers pass through Callback, which records isEnd and wp and
 * hands the page to the view with the matching isRefresh flag.
 */
package com.renvatra.flylamp.assets.totalincome;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

/**
 * Loads the income or refund rows from url page by page, keeping the server's cursor.
 */
public class TotalIncomePrensenter extends BasePresenter<ITotalIncomeView> {

    public void requestData(String url) {
        showFirstProgress();
        networkRequest.get(url, null, true, new Callback(true));
    }

    public void requestDataMore(String url) {
        networkRequest.get(url, argsAddWp(null), true, new Callback(false));
    }

    private class Callback extends NetworkCallback<TotalIncomeBean> {
        private final boolean isRefresh;

        Callback(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        protected void onSuccess(TotalIncomeBean result) {
            hideProgress();
            // Saved before the view is notified, so any pull-up handled from onLoadSuccess sees
            // this page's end flag and cursor.
            isEnd = result.isIsEnd();
            wp = result.getWp();
            getView().onLoadSuccess(result, isRefresh);
        }

        @Override
        protected void onFail(int errCode, String message) {
            hideProgress();
            getView().onError(errCode, message);
        }
    }
}
