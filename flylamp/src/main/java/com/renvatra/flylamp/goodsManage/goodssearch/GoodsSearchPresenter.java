/*
 * Sends the keyword search as a GET request with a single "keyword" parameter and forwards the
 * parsed result or the failure code and message to the view. It shows progress before the request
 * and hides it in both callbacks.
 */
package com.renvatra.flylamp.goodsManage.goodssearch;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class GoodsSearchPresenter extends BasePresenter<IGoodsSearchView> {

    public void requestGoodsSearch(String keyword) {
        showProgress();
        String url = "http://dis.shop.example/distribute_item/search";
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        networkRequest.get(url, params, true, new NetworkCallback<GoodsSearchBean>() {
            @Override
            protected void onSuccess(GoodsSearchBean bean) {
                hideProgress();
                // Results are always delivered with isRefresh set to true.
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
