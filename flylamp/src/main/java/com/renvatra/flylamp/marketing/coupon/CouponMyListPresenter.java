/*
 * Loads two paged lists over HTTP GET, one from the sent endpoint and one from the used endpoint,
 * and passes each page to the view. A first-page load shows a progress indicator, sends no
 * parameters and passes true so the view replaces its content. A more-load sends the stored wp
 * cursor and passes false so the view appends. Both lists write the same inherited isEnd and wp
 * fields on success, so a more-load must follow a first load of the same list.
 */
package com.renvatra.flylamp.marketing.coupon;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class CouponMyListPresenter extends BasePresenter<ICouponMyListView>{


    /**
     * Starts the sent list from its first page; the null params mean no wp cursor is sent.
     */
    protected void loadSend() {
        showFirstProgress();
        networkRequest.get("http://api.mall.example/mall_coupon/sent", null,true,new NetworkCallback<CouponMyListSendBean>() {

            @Override
            protected void onSuccess(CouponMyListSendBean result) {
                hideProgress();
                getView().onLoadSendSuc(result,true);
                // The end flag and cursor are saved after the view has the page; the next
                // loadSendMore sends this wp.
                isEnd=result.isIsEnd();
                wp=result.getWp();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    protected void loadSendMore() {
        Map<String, String> params = new HashMap<>();
        // wp is the cursor saved by the previous successful load of either list, since both lists
        // share the field.
        params.put("wp", wp);
        networkRequest.get("http://api.mall.example/mall_coupon/sent", params,true,new NetworkCallback<CouponMyListSendBean>() {

            @Override
            protected void onSuccess(CouponMyListSendBean result) {
                getView().onLoadSendSuc(result,false);
                isEnd=result.isIsEnd();
                wp=result.getWp();
            }

            @Override
            protected void onFail(int code, String message) {
                // No progress is hidden here because loadSendMore never shows one.
                getView().onError(code, message);
            }
        });
    }

    /**
     * Starts the used list from its first page, mirroring loadSend but with the used endpoint and
     * bean type.
     */
    protected void loadUsed() {
        showFirstProgress();
        networkRequest.get("http://api.mall.example/mall_coupon/used", null,true,new NetworkCallback<CouponMyListUsedBean>() {

            @Override
            protected void onSuccess(CouponMyListUsedBean result) {
                hideProgress();
                getView().onLoadUsedSuc(result,true);
                isEnd=result.isIsEnd();
                wp=result.getWp();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    protected void loadUsedMore() {
        Map<String, String> params = new HashMap<>();
        // Continues from the cursor of the last successful load, which should be loadUsed or a
        // previous loadUsedMore.
        params.put("wp", wp);

        networkRequest.get("http://api.mall.example/mall_coupon/used", params,true,new NetworkCallback<CouponMyListUsedBean>() {

            @Override
            protected void onSuccess(CouponMyListUsedBean result) {
                getView().onLoadUsedSuc(result,false);
                isEnd=result.isIsEnd();
                wp=result.getWp();
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }


}
