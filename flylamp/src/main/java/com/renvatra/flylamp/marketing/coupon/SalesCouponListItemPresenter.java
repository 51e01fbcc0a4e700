/*
 * Fetches the sales coupon list for one status, a page at a time, from the index endpoint. It also
 * requests share info for a coupon from the send endpoint and reports all results to the view.
 * First-page and next-page requests both send status, and the next-page request also sends the wp
 * cursor from the last successful list response. Both save the new isEnd and wp before calling the
 * view, so the fragment's later isEnd check sees the fresh value. shareInfo parses the same bean
 * type and forwards only its share object.
 */
package com.renvatra.flylamp.marketing.coupon;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class SalesCouponListItemPresenter extends BasePresenter<ISalesCouponListItemView> {

    public void requestCouponList(String status) {
        // Only the first-page request shows this progress; the next-page request does not show
        // one.
        showFirstProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("status", status);
        networkRequest.get("http://api.mall.example/mall_coupon/index", params, true, new NetworkCallback<SalesCouponListBean>() {
            @Override
            protected void onSuccess(SalesCouponListBean bean) {
                hideProgress();
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                // Passing true tells the view to replace its data rather than append.
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void requestCouponListMore(String status) {
        HashMap<String, String> params = new HashMap<>();
        params.put("status", status);
        // The cursor from this presenter's last successful list response; the fragment calls this
        // only while isEnd is false.
        params.put("wp", wp);
        networkRequest.get("http://api.mall.example/mall_coupon/index", params, true, new NetworkCallback<SalesCouponListBean>() {
            @Override
            protected void onSuccess(SalesCouponListBean bean) {
                hideProgress();
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onLoadSuccess(bean, false);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * promotionId is the coupon id that the adapter passed through the fragment.
     */
    protected void shareInfo(String promotionId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("promotionId", promotionId);
        networkRequest.get("http://api.mall.example/mall_coupon/send", params, true, new NetworkCallback<SalesCouponListBean>() {

            @Override
            protected void onSuccess(SalesCouponListBean result) {
                hideProgress();
                // A null result skips the view call, so no share dialog opens.
                if (result != null) {
                    getView().onShareInfoSuc(result.getShare());
                }
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
