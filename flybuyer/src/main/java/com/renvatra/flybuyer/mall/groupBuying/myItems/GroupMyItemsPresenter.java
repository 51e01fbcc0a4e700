/*
 * Loads the user's group-buy list in pages for an IGroupMyItemsView. loadData fetches the first
 * page with a progress indicator. loadDataMore sends the saved wp cursor to fetch the next page.
 * Each success hands the result to the view, flagged true for a first page and false for an
 * appended one, then stores wp and isEnd from the response. loadDataMore relies on a wp taken from
 * an earlier successful response.
 */
package com.renvatra.flybuyer.mall.groupBuying.myItems;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class GroupMyItemsPresenter extends BasePresenter<IGroupMyItemsView> {

    protected void loadData () {
        showFirstProgress();
        networkRequest.get(UrlData.MARKETING_GROUP_BUY_MY_LIST_URL, null, true, new NetworkCallback<GroupMyItemsBean>() {
            @Override
            protected void onSuccess(GroupMyItemsBean result) {
                hideProgress();
                getView().onLoadSuccess(result,true);
                // The cursor and end flag are updated only after the view has received the page,
                // and only on success; a failure leaves them unchanged so the same page can be
                // requested again.
                wp = result.getWp();
                isEnd = result.isIsEnd();
            }

            @Override
            protected void onFail(int errCode, String errMsg) {
                hideProgress();
                getView().onError(errCode, errMsg);
            }
        });
    }

    /**
     * Shows no progress indicator; failures go to the same onError as the first load.
     */
    protected void loadDataMore() {
        Map<String,String> params = new HashMap<>();
        params.put("wp",wp);
        networkRequest.get(UrlData.MARKETING_GROUP_BUY_MY_LIST_URL, params, true, new NetworkCallback<GroupMyItemsBean>() {
            @Override
            protected void onSuccess(GroupMyItemsBean result) {
                getView().onLoadSuccess(result,false);
                wp = result.getWp();
                isEnd = result.isIsEnd();
            }

            @Override
            protected void onFail(int errCode, String errMsg) {
                getView().onError(errCode, errMsg);
            }
        });
    }


}
