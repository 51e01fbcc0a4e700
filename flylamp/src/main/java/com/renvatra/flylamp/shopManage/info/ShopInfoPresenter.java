/*
 * Sends a shop description to the server as a GET request and reports the result to the attached
 * view, showing progress before the call and hiding it in both callbacks.
 */
package com.renvatra.flylamp.shopManage.info;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class ShopInfoPresenter extends BasePresenter<IShopInfoView> {

    public void requestShopDesc(String desc){
        showProgress();
        HashMap<String,String> params = new HashMap<>();
        // The description is the only query parameter. On success the raw result goes to the view
        // with the flag true; on failure the code and message pass through unchanged.
        params.put("desc",desc);
        networkRequest
                .get("http://api.example/mall_shop/desc", params, true, new NetworkCallback() {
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
