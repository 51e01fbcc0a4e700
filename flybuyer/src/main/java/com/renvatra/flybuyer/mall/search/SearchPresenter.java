/*
 * Fetches search results and popular search tags for an ISearchView. search loads the first page
 * for a keyword. searchMore then pages forward using the inherited wp cursor. After each
 * successful result, both calls store the response's wp and isEnd, and later requests and the view
 * rely on those values. loadHotTags fetches the tag list separately and reports it through
 * onSearchTagSuc.
 */
package com.renvatra.flybuyer.mall.search;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class SearchPresenter extends BasePresenter<ISearchView> {

    public void search(String searchKey) {
        // The first page uses showFirstProgress, while paging shows no progress at all.
        showFirstProgress();
        Map<String, String> params = new HashMap<>();
        params.put("key", searchKey);
        networkRequest.get(UrlName.SEARCH, params, false, new NetworkCallback<WallBean>() {
            @Override
            public void onSuccess(WallBean response) {
                hideProgress();
                // The view is told about the new page before wp and isEnd are updated, so anything
                // it reads from the presenter inside onLoadSuccess still sees the old cursor.
                getView().onLoadSuccess(response, true);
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

    //加载更多
    public void searchMore() {
        Map<String, String> params = new HashMap<>();
        // Only the cursor from the previous response is sent, not the keyword, so search must have
        // succeeded at least once first. Whether isEnd has been reached is not checked here.
        params.put("wp", "" + getWp());
        networkRequest.get(UrlName.SEARCH_MORE, params, false, new NetworkCallback<WallBean>() {
            @Override
            public void onSuccess(WallBean response) {
                getView().onLoadSuccess(response, false);
                wp = response.getItems().getWp();
                isEnd = response.getItems().isIsEnd();
            }
            @Override
            public void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }

    protected void loadHotTags() {
        showProgress();
        // No parameters are sent, and the third argument is true, unlike the false used by both
        // search calls.
        networkRequest.get(UrlData.MALL_SEARCH_HOT_TAGS_URL, null, true, new NetworkCallback<SearchTagBean>() {
            @Override
            protected void onSuccess(SearchTagBean response) {
                hideProgress();
                getView().onSearchTagSuc(response);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });

    }
}
