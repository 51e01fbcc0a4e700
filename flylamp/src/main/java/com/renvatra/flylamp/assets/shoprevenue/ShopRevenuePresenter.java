/*
 * Fetches the shop's revenue summary with one GET request and passes the bean or the error code to
 * the view, hiding the progress indicator first in both cases.
 */
package com.renvatra.flylamp.assets.shoprevenue;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class ShopRevenuePresenter extends BasePresenter<IShopRevenueView> {

    public void requestAllIncome(){
        showProgress();
        networkRequest.get("https://api.shop.example/assets", null, true, new NetworkCallback<ShopRevenueBean>() {
            @Override
            protected void onSuccess(ShopRevenueBean result) {
                hideProgress();
                // The summary is a single response with no further pages, so it is always reported
                // as the first page.
                getView().onLoadSuccess(result,true);
            }

            @Override
            protected void onFail(int errCode, String message) {
                hideProgress();
                getView().onError(errCode, message);
            }
        });
    }
}
