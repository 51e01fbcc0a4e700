/*
 * Sends one contact field as a single name-value parameter to the URL the activity chose, then
 * reports success or failure to the view.
 */
package com.renvatra.flylamp.shopManage.setshop;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class SetShopPresenter extends BasePresenter<ISetShopView> {

    //更改店铺的一项联系信息
    public void requestSetShop(String url, String key, String value) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        // The map holds only this one key, for example {contactQq: value}, so the request carries
        // no other fields.
        params.put(key, value);
        networkRequest
                .get(url, params, true, new NetworkCallback() {
                    @Override
                    protected void onSuccess(Object result) {
                        hideProgress();
                        getView().onLoadSuccess(result, true);
                    }

                    @Override
                    protected void onFail(int code, String msg) {
                        hideProgress();
                        getView().onError(code, msg);
                    }
                });
    }
}
