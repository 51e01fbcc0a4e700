/*
 * Loads the goods of a category group, optionally filtered by keyword and paged, and saves a
 * group's name and chosen item ids to the server. Empty name, groupId and keyword values are left
 * out of the request instead of being sent blank. The list methods store wp and isEnd from each
 * response in inherited fields, and requestMoreData passes its params through argsAddWp. In
 * requestData the view is notified before wp and isEnd are updated, while requestMoreData updates
 * them first.
 */
package com.renvatra.flylamp.goodsManage.choosecategorygoods;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.List;

public class ChooseCategoryGoodsPresenter extends BasePresenter<IChooseCategoryGoodsView> {
    public void directEditCategory(String name, String groupId, List<String> itemIds) {
        showFirstProgress();
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        if (!TextUtils.isEmpty(groupId)) {
            params.put("groupId", groupId);
        }
        if (itemIds != null && itemIds.size() > 0) {
            // Ids go as one JSON string, for example ["a","b"] becomes "[\"a\",\"b\"]". A null or
            // empty list omits the parameter entirely.
            params.put("itemIds", new Gson().toJson(itemIds));
        }
        networkRequest.get("https://api.shop.example/mall_group/edit", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object bean) {
                hideProgress();
                getView().onEditSuccess();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void requestData(String groupId, String keyword) {
        // The first page uses showFirstProgress, while later pages use showProgress.
        showFirstProgress();
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(groupId)) {
            params.put("groupId", groupId);
        }
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        networkRequest.get("https://api.shop.example/mall_group/items", params, true, new NetworkCallback<CategoryGoodsBean>() {
            @Override
            protected void onSuccess(CategoryGoodsBean bean) {
                hideProgress();
                // onLoadSuccess runs while isEnd and wp still hold the previous response's values.
                getView().onLoadSuccess(bean, true);
                wp = bean.getWp();
                isEnd = bean.isIsEnd();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void requestMoreData(String groupId, String keyword) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(groupId)) {
            params.put("groupId", groupId);
        }
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        // The same groupId and keyword filters as the first page, with params passed through
        // argsAddWp.
        networkRequest.get("https://api.shop.example/mall_group/items", argsAddWp(params), true, new NetworkCallback<CategoryGoodsBean>() {
            @Override
            protected void onSuccess(CategoryGoodsBean bean) {
                wp = bean.getWp();
                isEnd = bean.isIsEnd();
                hideProgress();
                getView().onLoadSuccess(bean, false);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
