/*
 * Sends a new shop name to the server as a GET request and reports the outcome to the attached
 * view, showing progress before the call and hiding it in both callbacks.
 */
package com.renvatra.flylamp.shopManage.name;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class ShopNamePresenter extends BasePresenter<IShopNameView> {

    //更改店铺名称
    public void requestChangeShopName(String name){
        showProgress();
        HashMap<String,String> params = new HashMap<>();
        // The name is sent as the single query parameter. On success the raw result object reaches
        // the view with the flag true; on failure the code and message are passed on unchanged.
        params.put("name",name);
        networkRequest
                .get("http://api.example/mall_shop/name", params, true, new NetworkCallback() {
                    @Override
                    protected void onSuccess(Object result) {
                        hideProgress();
                        getView().onLoadSuccess(result,true);
                    }

                    @Override
                    protected void onFail(int code, String msg) {
                        hideProgress();
                        getView().onError(code, msg);
                    }
                });
    }
}
