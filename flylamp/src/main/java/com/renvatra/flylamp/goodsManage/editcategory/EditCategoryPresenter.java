/*
 * Runs the two network calls behind the edit-category screen: loading one category and saving its
 * name and goods. Each call shows a progress indicator, builds a string map of parameters and
 * issues a GET. On either outcome the callback hides the progress before reporting to the attached
 * view through onLoadSuccess, onEditSuccess or onError.
 */
package com.renvatra.flylamp.goodsManage.editcategory;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.List;

public class EditCategoryPresenter extends BasePresenter<IEditCategoryView> {

    public void requestData(String groupId) {

        showFirstProgress();
        HashMap<String, String> params = new HashMap<>();
        // groupId is sent only when non-empty; with a null or "" id the request goes out with no
        // parameters.
        if (!TextUtils.isEmpty(groupId)) {
            params.put("groupId", groupId);
        }


        networkRequest.get("http://mall.example/mall_group/info", params, true, new NetworkCallback<EditCategoryBean>() {
            @Override
            protected void onSuccess(EditCategoryBean bean) {

                // Progress is hidden in both success and failure branches before the view is told,
                // so the indicator does not outlive the request.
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

    public void editCategory(String groupName, String groupId, List<String> itemIds) {

        showFirstProgress();
        HashMap<String, String> params = new HashMap<>();
        // The name is put unconditionally, even when empty.
        params.put("name", groupName);
        if (!TextUtils.isEmpty(groupId)) {
            params.put("groupId", groupId);
        }


        // A null or empty list leaves itemIds out; otherwise all ids travel as one JSON string,
        // e.g. ids 5 and 9 become ["5","9"].
        if (itemIds != null && itemIds.size() > 0) {

            params.put("itemIds", new Gson().toJson(itemIds));
        }

        // The callback has no type argument, so the success payload arrives as a plain Object and
        // is handed to the view unchanged.
        networkRequest.get("http://mall.example/mall_group/edit", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object bean) {

                hideProgress();
                getView().onEditSuccess(bean, true);

            }

            @Override
            protected void onFail(int code, String message) {

                hideProgress();
                getView().onError(code, message);

            }
        });

    }
}
