/*
 * Sends the search screen's requests. loadData fetches the first page of activities for the given
 * keywords, and loadDataMore sends the same keywords plus the stored wp value to get the next
 * page. createGroup asks the server to create a group for one activity id. Paging results update
 * the inherited isEnd and wp fields, which the activity reads to decide whether pull-up should
 * load more.
 */
package com.renvatra.flylamp.groupBuying.search;

import com.renvatra.flylamp.goodsManage.goodsdetail.GroupCreateResultBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class GroupItemsSearchPresenter extends BasePresenter<IGroupItemsSearchView> {
    protected void loadData(String keywords) {
        showFirstProgress();
        Map<String, String> params = new HashMap<>();
        params.put("keywords", keywords);
        networkRequest.get("http://mall.example/mall_pintuan/activities", params, true,new NetworkCallback<GroupItemsSearchBean>() {
            @Override
            protected void onSuccess(GroupItemsSearchBean result) {
                hideProgress();
                getView().onLoadSuccess(result, true);
                // These fields are set after the view callback; a new search overwrites isEnd and
                // wp, so the next load-more follows the new query.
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

    protected void loadDataMore(String keywords) {
        Map<String, String> params = new HashMap<>();
        // wp comes from the latest successful response of either paging method; after a failed
        // load-more it is unchanged, so a retry sends the same value.
        params.put("wp", wp);
        params.put("keywords", keywords);
        networkRequest.get("http://mall.example/mall_pintuan/activities", params, true,new NetworkCallback<GroupItemsSearchBean>() {
            @Override
            protected void onSuccess(GroupItemsSearchBean result) {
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

    protected void createGroup(String activityId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("activityId", activityId);
        // This is sent as a GET like the list requests. Success hands the result to
        // onCreateGroupSuc, and failure reuses onError, which in the activity only stops the
        // list's refresh indicator.
        networkRequest.get("http://mall.example/mall_pintuan/create_tuan", params, true, new NetworkCallback<GroupCreateResultBean>() {
            @Override
            protected void onSuccess(GroupCreateResultBean result) {
                hideProgress();
                getView().onCreateGroupSuc(result);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
