/*
 * Fetches deposit pages from MY_DEPOSIT_URL and passes each result to the view. Paging state is
 * kept in wp and isEnd, inherited from BasePresenter. load sends no paging arguments and shows a
 * first-load progress indicator. loadMore sends the stored wp through argsAddWp.
 */
package com.renvatra.flybuyer.mine.deposit;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

class Presenter extends BasePresenter<IView> {

    void load() {
        showFirstProgress();
        networkRequest.get(UrlData.MY_DEPOSIT_URL, null, true, new NetworkCallback<Bean>() {
            @Override
            protected void onSuccess(Bean result) {
                hideProgress();
                getView().onLoadSuccess(result, true);
                // wp and isEnd are taken from the latest response after the view callback, so the
                // next loadMore continues from this page.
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

    void loadMore() {
        networkRequest.get(UrlData.MY_DEPOSIT_URL, argsAddWp(null), true, new NetworkCallback<Bean>() {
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
