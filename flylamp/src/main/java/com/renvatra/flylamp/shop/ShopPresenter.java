/*
 * Fetches the shop screen data in one GET with no parameters. It forwards the result to the view
 * as a refresh, or the error code and message on failure.
 */
package com.renvatra.flylamp.shop;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class ShopPresenter extends BasePresenter<IShopView> {

    protected void loadData() {
        showProgress();
        networkRequest.get("https://dis.shop.example/index/shop", null, true, new NetworkCallback<ShopBean>() {
            @Override
            protected void onSuccess(ShopBean result) {
                // Hidden before the view callback on both outcomes.
                hideProgress();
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
