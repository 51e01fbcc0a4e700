/*
 * Loads one coupon's detail with a GET request that carries couponId as its only parameter. The
 * progress indicator is hidden on both success and failure before the result or error goes to the
 * view. The result is always passed with isRefresh true, because this screen has no paging.
 */
package com.renvatra.flybuyer.mall.coupon.myDetail;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 已领优惠券详情页
 */
public class CouponMyDetailPresenter extends BasePresenter<ICouponMyDetailView> {

    /**
     * 加载优惠券详情数据
     * couponId:优惠券ID
     */
    protected void loadData(String couponId){

        showProgress();

        Map<String, String> params = new HashMap<>();

        params.put("couponId", couponId);

        networkRequest.get(UrlData.MARKETING_COUPON_MY_DETAIL_URL, params, true, new NetworkCallback<CouponMyDetailBean>() {

            @Override
            protected void onSuccess(CouponMyDetailBean result) {

                hideProgress();

                getView().onLoadSuccess(result, true);
            }

            @Override
            protected void onFail(int code, String message) {

                hideProgress();

                getView().onError(code, message);
            }
        });
    }
}
