/*
 * Backs the goods list style screen with two GET calls tied to a template. requestListStyle
 * fetches the styles for templateId and delivers them as a refresh. requestSetUse applies the
 * style with the given id to that template, ignores the response body and only signals
 * onSetStyleSuc. Both show progress, hide it on either outcome and route failures to onError.
 */
package com.renvatra.flylamp.shopManage.decorate.goodsliststyle;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class GoodsListStylePresenter extends BasePresenter<IGoodsListStyleView> {

    public void requestListStyle(String templateId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("templateId", templateId);
        networkRequest.get("https://dis.shop.example/mall_shop/itemtemplate", params, true, new NetworkCallback<GoodsListStyleBean>() {
            @Override
            protected void onSuccess(GoodsListStyleBean result) {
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

    public void requestSetUse(String templateId, String id) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("templateId", templateId);
        params.put("id", id);
        // The untyped callback leaves the success payload unparsed; only completion is reported.
        networkRequest.get("https://dis.shop.example/mall_shop/setitemtemplate", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object result) {
                hideProgress();
                getView().onSetStyleSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
