/*
 * Wraps the category editor's three server calls: load the list, delete one group, and submit a
 * new order. Each call shows progress, hides it on either result, and then calls the view. A
 * loaded list goes to onLoadSuccess, a delete to onDeleteSuc and a sort to onSortSuc. Every
 * failure goes to onError.
 */
package com.renvatra.flylamp.goodsManage.categoryedit;

import com.google.gson.Gson;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryEditPresenter extends BasePresenter<ICategoryEditView> {

    public void requestData() {
        showProgress();

        // No parameters; the typed callback hands the parsed CategoryEditBean to the view.
        networkRequest.get("http://api.mall.example/mall_group/list", null, true, new NetworkCallback<CategoryEditBean>() {

            @Override
            protected void onSuccess(CategoryEditBean response) {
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

    public void deleteCategory(String groupId) {
        showProgress();

        // A single id is still sent as a JSON array, e.g. "g1" becomes ["g1"].
        ArrayList<String> groupIds = new ArrayList<>();
        groupIds.add(groupId);

        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("groupIds", new Gson().toJson(groupIds));

        networkRequest.get("http://api.mall.example/mall_group/delete", parameters, true, new NetworkCallback() {

            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().onDeleteSuc();
            }

            @Override
            protected void onFail(int errorCode, String errorMessage) {
                hideProgress();
                getView().onError(errorCode, errorMessage);
            }
        });
    }

    public void requestGroups(String groups) {
        showProgress();
        HashMap<String, String> parameters = new HashMap<>();
        // groups is already the JSON array built by the activity, sent as one parameter.
        parameters.put("groups", groups);
        networkRequest.get("http://api.mall.example/mall_group/sort", parameters, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().onSortSuc();
            }

            @Override
            protected void onFail(int errorCode, String errorMessage) {
                hideProgress();
                getView().onError(errorCode, errorMessage);
            }
        });
    }

}
