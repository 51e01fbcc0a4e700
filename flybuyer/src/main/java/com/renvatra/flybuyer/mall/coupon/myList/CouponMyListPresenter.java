/*
 * Fetches the claimed-coupon list one page at a time. loadData sends the status as "scope", passes
 * the first page to the view as a refresh, then stores the paging cursor wp and the isEnd flag in
 * the base presenter's fields. loadDataMore sends that stored cursor to fetch the next page, so
 * loadData must succeed first. Each success moves wp forward and updates isEnd, which the fragment
 * checks before it asks for more.
 */
package com.renvatra.flybuyer.mall.coupon.myList;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 已领优惠券列表页Presenter
 */
public class CouponMyListPresenter extends BasePresenter<ICouponMyListView> {

    /**
     * 加载列表数据
     * status:优惠券状态，作为scope参数传给接口
     */
    protected void loadData(final int status){

        // Only the first load shows a progress indicator; loadDataMore relies on the list's
        // pull-up indicator.
        showFirstProgress();

        Map<String, String> params = new HashMap<>();

        // The int is sent as text; for example, status 0 becomes "scope"="0".
        params.put("scope", status + "");

        networkRequest.get(UrlData.MARKETING_COUPON_MY_LIST_URL, params, true, new NetworkCallback<CouponMyListBean>() {

            @Override
            protected void onSuccess(CouponMyListBean result) {

                hideProgress();

                //将结果交给视图
                getView().onLoadSuccess(result, true);

                // The cursor is saved after the view has been updated, and the next loadDataMore
                // sends it.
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

    /**
     * 加载更多数据
     */
    protected void loadDataMore(){

        Map<String, String> params = new HashMap<>();

        // The cursor from the previous response is the only parameter of a next-page request.
        params.put("wp", wp);

        networkRequest.get(UrlData.MARKETING_COUPON_MY_LIST_URL, params, true, new NetworkCallback<CouponMyListBean>() {

            @Override
            protected void onSuccess(CouponMyListBean result) {

                //将结果交给视图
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
