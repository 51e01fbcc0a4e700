/*
 * Fetches the full category list in one GET with no query parameters. It hands the list to the
 * view as a refresh, or passes the error code and message on failure.
 */
package com.renvatra.flylamp.goodsManage.home.goodscategory;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class GoodsCategoryPresenter extends BasePresenter<IGoodsCategoryView> {

    public void requestData(){
        showFirstProgress();
        networkRequest.get("https://api.shop.example/mall_group/list", null, true, new NetworkCallback<GoodsCategoryBean>() {
            @Override
            protected void onSuccess(GoodsCategoryBean bean) {
                hideProgress();
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
