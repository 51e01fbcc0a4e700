/*
 * Runs the search request for the activity in two forms. requestItems fetches a first page, shows
 * a progress indicator and reports with isRefresh true. requestItemsMore fetches a following page,
 * passes its parameters through argsAddWp and reports with isRefresh false. Both save wp and isEnd
 * from each successful response, and the activity checks isEnd before asking for another page.
 */
package com.renvatra.flylamp.market.search;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

class SearchResultPresenter extends BasePresenter<ISearchResultView> {

    public void requestItems(String categoryId, String general, String key) {
        HashMap<String, String> params = new HashMap<>();

        // A null or empty key leaves the map empty, so the request carries no search term.
        if (!TextUtils.isEmpty(key)) {
            params.put("key", key);
        }

        showFirstProgress();
        networkRequest.get("http://market.example/mall_marketing/search", params, true, new NetworkCallback<SearchResultBean>() {
            @Override
            protected void onSuccess(SearchResultBean response) {
                // The view is called before wp and isEnd are updated, so while onLoadSuccess runs,
                // isEnd still holds the value from the previous response.
                getView().onLoadSuccess(response,true);
                wp = response.getWp();
                isEnd = response.isEnd();
                hideProgress();
            }

            @Override
            protected void onFail(int statusCode, String errorMessage) {
                getView().onError(statusCode, errorMessage);
                hideProgress();
            }
        });
    }


    public void requestItemsMore(String categoryId, String general, String key) {
        HashMap<String, String> params = new HashMap<>();

        if (!TextUtils.isEmpty(key)) {
            params.put("key", key);
        }

        // No progress indicator is shown or hidden here; the view stops the list's own pull-up
        // indicator.
        networkRequest.get("http://market.example/mall_marketing/search", argsAddWp(params), true, new NetworkCallback<SearchResultBean>() {
            @Override
            protected void onSuccess(SearchResultBean response) {
                getView().onLoadSuccess(response,false);
                wp = response.getWp();
                isEnd = response.isEnd();
            }

            @Override
            protected void onFail(int statusCode, String errorMessage) {
                getView().onError(statusCode, errorMessage);
            }
        });
    }

}
