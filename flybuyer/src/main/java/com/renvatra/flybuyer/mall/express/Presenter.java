/*
 * Requests tracking for one order from EXPRESS_DETAIL_URL, sending orderId as the only parameter,
 * and shows progress until the reply arrives. On success it hides the progress and passes the Bean
 * to the view as a refresh. On failure it hides the progress and passes the code and message to
 * onError.
 */
package com.renvatra.flybuyer.mall.express;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

class Presenter extends BasePresenter<IView> {
    void load(String orderId) {
        showFirstProgress();

        Map<String, String> parasm = new HashMap<>();
        parasm.put("orderId", orderId);

        networkRequest.get(UrlData.EXPRESS_DETAIL_URL, parasm, true, new NetworkCallback<Bean>() {
            @Override
            protected void onSuccess(Bean result) {
                hideProgress();
                // isRefresh true is what makes DetailActivity pass the result to its adapter.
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
