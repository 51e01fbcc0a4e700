/*
 * Fetches the group-buy activity list page by page and creates a group, reporting each result to
 * IGroupItemsView. loadData fetches the first page without a cursor. loadDataMore sends back the
 * wp cursor returned by the previous response, so it depends on an earlier successful load. Both
 * store isEnd and wp, fields inherited from BasePresenter, which the activity reads when deciding
 * whether to page.
 */
package com.renvatra.flylamp.groupBuying.items;

import com.renvatra.flylamp.goodsManage.goodsdetail.GroupCreateResultBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class GroupItemsPresenter extends BasePresenter<IGroupItemsView> {
    protected void loadData() {
        // Only the first-page load shows this progress; loadDataMore relies on the list's own pull
        // indicator.
        showFirstProgress();
        networkRequest.get("http://dis.shop.example/mall_pintuan/activities", null, true, new NetworkCallback<GroupItemsBean>() {
            @Override
            protected void onSuccess(GroupItemsBean result) {
                hideProgress();
                getView().onLoadSuccess(result, true);
                // The view is updated first; the paging state that the next pull-up reads is
                // stored afterwards.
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

    protected void loadDataMore() {
        Map<String, String> params = new HashMap<>();
        // Sends back the cursor from the last successful response, so each page continues where
        // the previous one ended.
        params.put("wp", wp);
        networkRequest.get("http://dis.shop.example/mall_pintuan/activities", params, true, new NetworkCallback<GroupItemsBean>() {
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

    /**
     * Sends activityId as a request parameter. Success and failure both hide the progress shown
     * here, and a failure reuses onError, just as the list loads do.
     */
    protected void createGroup(String activityId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("activityId", activityId);
        networkRequest.get("http://dis.shop.example/mall_pintuan/create_tuan", params, true, new NetworkCallback<GroupCreateResultBean>() {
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
