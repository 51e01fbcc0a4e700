/*
 * Wraps the three template calls ModelActivity uses. Each is a GET keyed by templateId that shows
 * progress and hides it on success or failure. requestShopModel loads the template as a
 * ShopModelBean, requestSetModel applies it, and requestSetCover stores a new cover URL for it.
 * The two set calls use an untyped callback, ignore the response body and report success only
 * through onSetModelSuc or setCoverSuc. After either one, the activity calls requestShopModel
 * again.
 */
package com.renvatra.flylamp.shopManage.decorate.model;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class ModelPresenter extends BasePresenter<IModelView> {

    public void requestShopModel(String templateId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("templateId", templateId);
        networkRequest.get("https://dis.shop.example/mall_shop/template", params, true, new NetworkCallback<ShopModelBean>() {
            @Override
            protected void onSuccess(ShopModelBean result) {
                hideProgress();
                // Always flagged as a refresh, since the whole template is reloaded each time.
                getView().onLoadSuccess(result,true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void requestSetModel(String templateId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("templateId", templateId);
        networkRequest.get("https://dis.shop.example/mall_shop/settemplate", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object result) {
                hideProgress();
                getView().onSetModelSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void requestSetCover(String templateId, String cover) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("templateId", templateId);
        // The cover is sent as given; ModelActivity passes the image URL from the cover picker's
        // event.
        params.put("cover", cover);
        networkRequest.get("https://dis.shop.example/mall_shop/setcover", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object result) {
                hideProgress();
                getView().setCoverSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
