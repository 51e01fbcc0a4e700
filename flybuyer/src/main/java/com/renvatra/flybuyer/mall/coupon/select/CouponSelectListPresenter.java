/*
 * Fetches coupon pages from MARKETING_COUPON_SELECT_LIST_URL and passes each result to the view.
 * loadData requests the first page with a progress indicator and reports the result as a refresh.
 * loadDataMore requests a following page without a progress indicator and reports the result as an
 * append. A failure from either call goes to onError with its code and message.
 */
package com.renvatra.flybuyer.mall.coupon.select;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class CouponSelectListPresenter extends BasePresenter<ICouponSelectListView> {
    protected void loadData(String shopId, String couponUseThreshold) {
        showFirstProgress();

        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        // The use threshold is sent under the key itemsInfo.
        params.put("itemsInfo", couponUseThreshold);
        networkRequest.get(UrlData.MARKETING_COUPON_SELECT_LIST_URL, params, true, new NetworkCallback<CouponSelectListBean>() {
            @Override
            protected void onSuccess(CouponSelectListBean result) {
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

    protected void loadDataMore() {
        Map<String, String> params = new HashMap<>();
        // Only the wp value is sent with this request.
        params.put("wp", wp);
        networkRequest.get(UrlData.MARKETING_COUPON_SELECT_LIST_URL, params, true, new NetworkCallback<CouponSelectListBean>() {
            @Override
            protected void onSuccess(CouponSelectListBean result) {
                // isRefresh false makes the activity append these rows instead of replacing the
                // list.
                getView().onLoadSuccess(result, false);
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }
}
