/*
 * Builds the marketing-list query for the fragment and reports results back through
 * ISubCategoryView. Both methods send only the categoryId, general and key values that are
 * non-empty. requestItems loads a first page (isRefresh true), and requestItemsMore passes the map
 * through the inherited argsAddWp and reports its result as an append (isRefresh false). Each
 * success stores the response's wp and isEnd in inherited fields; the fragment reads isEnd to
 * decide whether a pull-up loads more.
 */
package com.renvatra.flylamp.market.home.subcategory;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class SubCategoryPresenter extends BasePresenter<ISubCategoryView> {

    public void requestItems(String categoryId, String general, String key) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(categoryId)) {
            params.put("categoryId", categoryId);
        }
        if (!TextUtils.isEmpty(general)) {
            params.put("general", general);
        }
        if (!TextUtils.isEmpty(key)) {
            params.put("key", key);
        }
        // A first-page load uses the first-load progress indicator, while a paged load uses
        // showProgress.
        showFirstProgress();
        networkRequest.get("http://market.example/mall_marketing", params, true, new NetworkCallback<SubCategoryBean>() {

            @Override
            protected void onSuccess(SubCategoryBean response) {
                // The view is told before wp and isEnd are updated, so code running inside
                // onLoadSuccess still sees the previous page's values.
                getView().onLoadSuccess(response, true);
                wp = response.getWp();
                isEnd = response.isEnd();
                hideProgress();
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
                hideProgress();
            }
        });
    }

    public void requestItemsMore(String categoryId, String general, String key) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(categoryId)) {
            params.put("categoryId", categoryId);
        }
        if (!TextUtils.isEmpty(general)) {
            params.put("general", general);
        }
        if (!TextUtils.isEmpty(key)) {
            params.put("key", key);
        }
        showProgress();
        networkRequest.get("http://market.example/mall_marketing", argsAddWp(params), true, new NetworkCallback<SubCategoryBean>() {
            @Override
            protected void onSuccess(SubCategoryBean response) {
                getView().onLoadSuccess(response, false);
                wp = response.getWp();
                isEnd = response.isEnd();
                hideProgress();
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
                hideProgress();
            }
        });
    }
}
