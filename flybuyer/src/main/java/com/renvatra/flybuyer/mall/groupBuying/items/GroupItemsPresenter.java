/*
 * Loads the group-buy item list for the list, fragment and search screens and tracks paging.
 * loadData stores the item and activity type filters, shows progress and reports the first page as
 * a refresh. loadDataMore reuses those stored filters together with the inherited wp token from
 * the last success, and reports the result as an appended page. Keywords are not stored, so
 * callers must pass them again on every page.
 */
package com.renvatra.flybuyer.mall.groupBuying.items;

import android.text.TextUtils;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class GroupItemsPresenter extends BasePresenter<IGroupItemsView> {

    private String itemType, activityType;

    /**
     * Each call resets the stored filters, even to null, so later pages always follow the most
     * recent refresh.
     */
    protected void loadData(String keywords, String itemType, String activityType){
        showFirstProgress();
        this.itemType = itemType;
        this.activityType = activityType;
        Map<String, String> params = new HashMap<>();
        // Empty or null values are left out of the request entirely; for example, loadData(null,
        // "2", "") sends only itemType=2.
        if(!TextUtils.isEmpty(keywords)) params.put("keywords", keywords);
        if(!TextUtils.isEmpty(itemType)) params.put("itemType", itemType);
        if(!TextUtils.isEmpty(activityType)) params.put("activityType", activityType);
        networkRequest.get(UrlData.MARKETING_GROUP_BUY_ACTIVITY_LIST_URL, params, true, new NetworkCallback<GroupItemsBean>() {
            @Override
            protected void onSuccess(GroupItemsBean result) {
                hideProgress();
                getView().onLoadSuccess(result, true);
                // isEnd and wp are saved after the view callback, and paging from the fragment and
                // activities checks isEnd before calling loadDataMore.
                isEnd = result.isIsEnd();
                wp = result.getWp();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }

        });
    }

    /**
     * Next page: sends the wp from the last response, plus keywords and the filters of loadData when non-empty. No progress
     * indicator is shown.
     */
    protected void loadDataMore(String keywords){
        Map<String, String> params = new HashMap<>();
        params.put("wp", wp);
        if(!TextUtils.isEmpty(keywords)) params.put("keywords", keywords);
        if(!TextUtils.isEmpty(itemType)) params.put("itemType", itemType);
        if(!TextUtils.isEmpty(activityType)) params.put("activityType", activityType);
        networkRequest.get(UrlData.MARKETING_GROUP_BUY_ACTIVITY_LIST_URL, params, true, new NetworkCallback<GroupItemsBean>() {
            @Override
            protected void onSuccess(GroupItemsBean result) {
                getView().onLoadSuccess(result, false);
                isEnd = result.isIsEnd();
                wp = result.getWp();
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }

}
