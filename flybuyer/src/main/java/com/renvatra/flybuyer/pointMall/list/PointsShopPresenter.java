/*
 * Fetches points-shop pages for IPointsShopView: loadData gets the first page with no parameters,
 * and loadDataMore passes the paging cursor wp saved from the last reply. Each success stores the
 * reply's wp and isEnd end flag in state shared with the base class, which the activity checks
 * through isEnd() before paging.
 */
package com.renvatra.flybuyer.pointMall.list;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class PointsShopPresenter extends BasePresenter<IPointsShopView> {
    public void loadData() {
        showFirstProgress();
        networkRequest.get(UrlData.POINTS_SHOP_URL, null, false, new NetworkCallback<WallBean>() {
            @Override
            public void onSuccess(WallBean response) {
                hideProgress();
                getView().onLoadSuccess(response, true);
                wp = response.getItems().getWp();
                isEnd = response.getItems().isIsEnd();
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
        // Requires an earlier successful load; a failed request leaves wp and isEnd unchanged, so
        // a retry asks for the same page.
        params.put("wp", getWp());
        networkRequest.get(UrlData.POINTS_SHOP_MORE_URL, params, false, new NetworkCallback<WallBean>() {
            @Override
            public void onSuccess(WallBean response) {
                // showFirstProgress is not called here, so paging does not trigger the first-load
                // progress.
                getView().onLoadSuccess(response, false);
                wp = response.getItems().getWp();
                isEnd = response.getItems().isIsEnd();
            }

            @Override
            public void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }

}
