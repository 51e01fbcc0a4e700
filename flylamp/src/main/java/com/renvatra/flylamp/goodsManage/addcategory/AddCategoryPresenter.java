/*
 * Sends the create-category request as a GET with the name and the chosen item ids. On either
 * outcome it hides the progress indicator first, then reports to the view's onLoadSuccess or
 * onError.
 */
package com.renvatra.flylamp.goodsManage.addcategory;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.List;

public class AddCategoryPresenter extends BasePresenter<IAddCategoryView> {

    public void addCategory(String name, List<String> itemIds) {
        showFirstProgress();

        HashMap<String, String> parameters = new HashMap<>();
        // Parameters are added only when present, so an empty name or empty id list sends no key
        // at all.
        if (!TextUtils.isEmpty(name)) {
            parameters.put("name", name);
        }
        if (itemIds != null && itemIds.size() > 0) {
            // Ids travel as one JSON array string, e.g. ids a and b become ["a","b"].
            parameters.put("itemIds", new Gson().toJson(itemIds));
        }

        networkRequest.get("http://api.mall.example/mall_group/create", parameters, true, new NetworkCallback() {

            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int errorCode, String errorMessage) {
                hideProgress();
                getView().onError(errorCode, errorMessage);
            }
        });
    }

}
