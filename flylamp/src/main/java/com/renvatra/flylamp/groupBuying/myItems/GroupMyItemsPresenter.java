/*
 * Fetches a paged list from the joins endpoint. loadData requests the first page behind a progress
 * indicator. loadDataMore requests the next page by sending back the stored wp value. Each
 * successful response updates the inherited isEnd and wp fields, so loadDataMore relies on an
 * earlier successful loadData.
 */
package com.renvatra.flylamp.groupBuying.myItems;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class GroupMyItemsPresenter extends BasePresenter<IGroupMyItemsView> {
    protected void loadData() {
        showFirstProgress();
        networkRequest.get("http://mall.example/mall_pintuan/joins",null, true,new NetworkCallback<GroupMyItemsBean>() {
            @Override
            protected void onSuccess(GroupMyItemsBean result) {
                hideProgress();
                getView().onLoadSuccess(result,true);
                // The view is told about the result first, and isEnd and wp are updated
                // afterwards, so the view callback still sees the previous values.
                isEnd=result.isIsEnd();
                wp=result.getWp();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code,message);
            }
        });
    }
    protected void loadDataMore() {
        Map<String,String> params=new HashMap<>();
        // The value sent here is the wp from the most recent successful response; after a failed
        // call it is unchanged, so a retry sends the same value.
        params.put("wp",wp);
        networkRequest.get("http://mall.example/mall_pintuan/joins",params, true,new NetworkCallback<GroupMyItemsBean>() {
            @Override
            protected void onSuccess(GroupMyItemsBean result) {
                getView().onLoadSuccess(result,false);
                isEnd=result.isIsEnd();
                wp=result.getWp();
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code,message);
            }
        });
    }

}
