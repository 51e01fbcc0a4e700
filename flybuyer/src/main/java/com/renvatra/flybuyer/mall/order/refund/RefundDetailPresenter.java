/*
 * Fetches one order's refund detail from MALL_REFUND_DETAIL and passes either the RefundDetailBean
 * or the failure code and message to the attached view.
 */
package com.renvatra.flybuyer.mall.order.refund;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class RefundDetailPresenter extends BasePresenter<BaseMvpView<RefundDetailBean>> {
    public void loadData(String orderId) {
        // Progress is shown before the request and hidden on both the success and the failure
        // path, so either reply closes it.
        showProgress();
        UrlName url = UrlName.MALL_REFUND_DETAIL;
        HashMap<String,String> args = new HashMap<>();
        args.put("orderId",orderId);
        networkRequest.get(url, args,true, new NetworkCallback<RefundDetailBean>() {
            @Override
            protected void onSuccess(RefundDetailBean result) {
                hideProgress();
                // isRefresh is passed as true for this load.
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
