/*
 * Loads the shop decoration data in a single GET with no parameters, behind a progress indicator.
 * The indicator is hidden on success or failure before the view gets the ShopDecorateBean as a
 * refresh, or the error code and message.
 */
package com.renvatra.flylamp.shopManage.decorate.home;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class ShopDecoratePresenter extends BasePresenter<IShopDecorateView> {

    public void requestDecorate() {
        showProgress();
        networkRequest.get("https://dis.shop.example/mall_shop/decorate", null, true, new NetworkCallback<ShopDecorateBean>() {

            @Override
            protected void onSuccess(ShopDecorateBean result) {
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
