/*
 * Loads one points-mall item's detail from the server and hands it to the attached view. loadData
 * shows progress and sends a GET with the item id as its only parameter. On success or failure it
 * hides progress before passing on either the bean or the error code and message.
 */
package com.renvatra.flybuyer.pointMall.detail;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class PointGoodsPresenter extends BasePresenter<IPointsGoodsView> {
    public void loadData(String itemId) {
        showFirstProgress();
        Map<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        networkRequest.get(UrlData.POINTS_GOODS_DETAIL_URL, params, false,
                new NetworkCallback<PointsGoodsDetailBean>() {
                    @Override
                    public void onSuccess(PointsGoodsDetailBean response) {
                        hideProgress();
                        // The true flag marks a fresh load, so the view clears old rows before
                        // adding these.
                        getView().onLoadSuccess(response, true);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        hideProgress();
                        getView().onError(code, message);
                    }
                });
    }
}
