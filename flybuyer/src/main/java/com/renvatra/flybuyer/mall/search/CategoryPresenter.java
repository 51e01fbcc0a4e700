/*
 * Runs product searches for SearchCategoryActivity and pages through their results. search starts
 * a fresh query with the key, the optional shop and type filters and the three sort flags, then
 * delivers the result with isRefresh true. searchMore sends only the saved wp page cursor plus the
 * sort flags, and delivers with isRefresh false. Both set the inherited wp and isEnd from each
 * successful response. The activity therefore has to run search before searchMore, and it checks
 * isEnd to stop paging.
 */
package com.renvatra.flybuyer.mall.search;

import android.text.TextUtils;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class CategoryPresenter extends BasePresenter<BaseMvpView<SearchBean>> {

    public void search(String searchKey, String shopId, String type, String general, String sales, String price) {
        showFirstProgress();
        Map<String, String> params = new HashMap<>();
        // key is always sent, even when it is null. The other parameters are added only when
        // TextUtils.isEmpty is false, so null and empty values are left out.
        params.put("key", searchKey);
        if (!TextUtils.isEmpty(shopId)) {
            params.put("shopId", shopId);
        }
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        if (!TextUtils.isEmpty(general)) {
            params.put("general", general);
        }
        if (!TextUtils.isEmpty(sales)) {
            params.put("sales", sales);
        }
        if (!TextUtils.isEmpty(price)) {
            params.put("price", price);
        }

        networkRequest.get(UrlName.SEARCH, params, true, new NetworkCallback<SearchBean>() {
            @Override
            public void onSuccess(SearchBean response) {
                hideProgress();
                getView().onLoadSuccess(response,true);

                // The cursor and the end flag are taken from the response after the view is told,
                // ready for the next searchMore call.
                wp = response.getItems().getWp();
                isEnd = response.getItems().isIsEnd();
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void searchMore(String general, String sales, String price) {
        Map<String, String> params = new HashMap<>();
        // Only the cursor from the last successful load identifies the query here; key, shopId and
        // type are not sent again.
        params.put("wp", wp);

        if (!TextUtils.isEmpty(general)) {
            params.put("general", general);
        }
        if (!TextUtils.isEmpty(sales)) {
            params.put("sales", sales);
        }
        if (!TextUtils.isEmpty(price)) {
            params.put("price", price);
        }

        networkRequest.get(UrlName.SEARCH, params, true, new NetworkCallback<SearchBean>() {
            @Override
            public void onSuccess(SearchBean response) {
                getView().onLoadSuccess(response,false);

                wp = response.getItems().getWp();
                isEnd = response.getItems().isIsEnd();
            }

            @Override
            public void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }
}
