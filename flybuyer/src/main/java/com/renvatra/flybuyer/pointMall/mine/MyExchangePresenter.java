/*
 * Loads the user's exchange orders for IMyExchangeView in pages. loadData fetches the first page
 * with no parameters and shows progress around it, while loadDataMore sends the wp cursor from the
 * last reply. Each success first hands the reply to the view, with true for a replacing first page
 * and false for an appended one. It then stores the orders' wp and isEnd flag for the next call.
 */
package com.renvatra.flybuyer.pointMall.mine;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class MyExchangePresenter extends BasePresenter<IMyExchangeView> {

    public void loadData() {
        showFirstProgress();
        networkRequest.get(UrlData.MINE_EXCHANGE_URL, null, false, new NetworkCallback<MyExchangeBean>() {
            @Override
            public void onSuccess(MyExchangeBean response) {
                hideProgress();
                getView().onLoadSuccess(response, true);
                wp = response.getOrders().getWp();
                isEnd = response.getOrders().isIsEnd();
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void loadDataMore() {
        Map<String, String> params = new HashMap<>();
        // Reads the field directly, which holds the cursor from the latest successful reply; a
        // failed call does not change it, so a retry repeats the same page.
        params.put("wp", wp);
        networkRequest.get(UrlData.MINE_EXCHANGE_MORE_URL, params, false, new NetworkCallback<MyExchangeBean>() {
            @Override
            public void onSuccess(MyExchangeBean response) {
                getView().onLoadSuccess(response, false);
                wp = response.getOrders().getWp();
                isEnd = response.getOrders().isIsEnd();
            }

            @Override
            public void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }

}
