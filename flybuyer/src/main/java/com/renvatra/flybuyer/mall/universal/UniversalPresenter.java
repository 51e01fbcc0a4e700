/*
 * Loads the universal page on each call, showing the first-load indicator and passing either the
 * parsed UniversalBean or the error to the view.
 */
package com.renvatra.flybuyer.mall.universal;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class UniversalPresenter extends BasePresenter<IUniversalView> {

    public void loadData() {
        showFirstProgress();
        networkRequest.get("", null, true, new NetworkCallback<UniversalBean>() {


            @Override
            protected void onSuccess(UniversalBean result) {
                hideProgress();
                // Always flagged as a refresh, because this presenter has no paging.
                getView().onLoadSuccess(result,true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
