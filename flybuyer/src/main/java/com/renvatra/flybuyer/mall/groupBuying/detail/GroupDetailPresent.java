/*
 * Fetches a group-buy activity's details by tuanId and pages through them. loadData shows a
 * progress indicator, fetches the first page and hands it to the view as a refresh. loadDataMore
 * fetches silently and hands the view a page to append. Each successful response overwrites the
 * inherited wp paging token and isEnd flag, so loadDataMore depends on an earlier successful load.
 * Failures hide any progress and pass the code and message to the view's onError.
 */
package com.renvatra.flybuyer.mall.groupBuying.detail;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class GroupDetailPresent extends BasePresenter<IGroupDetilView> {

    protected void loadData(String tuanId){
        showFirstProgress();
        Map<String, String> params = new HashMap<>();
        params.put("tuanId", tuanId);
        // The true argument and the GroupDetailBean type are shared with loadDataMore; the two
        // requests differ only by the wp parameter.
        networkRequest.get(UrlData.MARKETING_GROUP_BUY_ACTIVITY_DETAIL_URL, params, true, new NetworkCallback<GroupDetailBean>() {
            @Override
            protected void onSuccess(GroupDetailBean result) {
                hideProgress();
                getView().onLoadGroupDetailInfo(result, true);
                // The view is updated before wp and isEnd are saved, so the next loadDataMore
                // resumes from this response's token.
                wp = result.getWp();
                isEnd = result.isIsEnd();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }

        });
    }

    protected void loadDataMore(String tuanId){
        Map<String, String> params = new HashMap<>();
        params.put("tuanId", tuanId);
        // wp is whatever the last successful response returned; only tuanId and wp identify the
        // next page.
        params.put("wp", wp);
        networkRequest.get(UrlData.MARKETING_GROUP_BUY_ACTIVITY_DETAIL_URL, params, true, new NetworkCallback<GroupDetailBean>() {
            @Override
            protected void onSuccess(GroupDetailBean result) {
                getView().onLoadGroupDetailInfo(result, false);
                wp = result.getWp();
                isEnd = result.isIsEnd();
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }

}
