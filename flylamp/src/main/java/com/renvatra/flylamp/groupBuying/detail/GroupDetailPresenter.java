/*
 * Loads group-buy detail pages for a group id and hands each result to the view. loadData fetches
 * the first page with a progress indicator. loadDataMore sends the page marker wp saved from the
 * previous response. Both calls store wp and isEnd from each successful result, so loadData has to
 * succeed once before loadDataMore has a marker to send.
 */
package com.renvatra.flylamp.groupBuying.detail;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 拼团详情 presenter
 */
public class GroupDetailPresenter extends BasePresenter<IGroupDetailView> {

    /**
     * @param tuanId 拼团id
     */
    protected void loadData(String tuanId) {
        // Only the first load shows a progress indicator; paging loads run without one.
        showFirstProgress();
        Map<String, String> params = new HashMap<>();
        params.put("tuanId", tuanId);
        networkRequest.get("http://dis.shop.example/mall_pintuan/tuandetail", params,
                true, new NetworkCallback<GroupDetailBean>() {
                    @Override
                    protected void onSuccess(GroupDetailBean result) {
                        hideProgress();
                        // The true flag marks a first page, which the view can use to replace its
                        // rows instead of appending.
                        getView().onLoadSuccess(result, true);
                        // The paging state is saved after the view has been updated; the next
                        // loadDataMore reads it.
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

    protected void loadDataMore(String tuanId) {
        Map<String, String> params = new HashMap<>();
        params.put("tuanId", tuanId);
        // Sends the marker from the last successful response to ask for the next page.
        params.put("wp", wp);
        networkRequest.get("http://dis.shop.example/mall_pintuan/tuandetail", params,
                true, new NetworkCallback<GroupDetailBean>() {
                    @Override
                    protected void onSuccess(GroupDetailBean result) {
                        // The false flag marks a follow-up page to be appended.
                        getView().onLoadSuccess(result, false);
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
