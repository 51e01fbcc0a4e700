/*
 * Requests the shop home data in one call with no parameters and no paging state, and always
 * reports it to the view as a refresh. A failure hides progress and passes the code and message to
 * onError.
 */
package com.renvatra.flylamp.platform.index;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class PlatformShopPresenter extends BasePresenter<IPlatformShopView> {

    protected void loadData() {
        showFirstProgress();
        networkRequest.get("https://api.shop.example/index/index", null, true, new NetworkCallback<PlatformShopBean>() {
            @Override
            protected void onSuccess(PlatformShopBean response) {
                hideProgress();
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
