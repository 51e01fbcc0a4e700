/*
 * Requests the shop home data with no parameters while the first-load progress indicator shows.
 * The parsed ShopHomeBean goes to the view as a refresh; a failure passes its code and message to
 * onError.
 */
package com.renvatra.flylamp.shopHome;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class ShopHomePresenter extends BasePresenter<IShopHomeView> {
    protected void loadData() {
        showFirstProgress();
        networkRequest.get("https://dis.shop.example/index", null, true, new NetworkCallback<ShopHomeBean>() {
            @Override
            protected void onSuccess(ShopHomeBean response) {
                hideProgress();
                getView().onLoadSuccess(response,true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
