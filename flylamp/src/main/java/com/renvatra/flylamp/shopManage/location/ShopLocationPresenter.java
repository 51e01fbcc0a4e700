/*
 * Sends the region code and street address to the shop-location endpoint and passes the outcome to
 * the view.
 */
package com.renvatra.flylamp.shopManage.location;

import com.renvatra.flylamp.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class ShopLocationPresenter extends BasePresenter<IShopLocationView> {

    //更改店铺位置
    public void requestShopLocation(String districtCode, String address) {
        // Both callbacks hide this progress before they notify the view, so a failure does not
        // leave it showing.
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("districtCode", districtCode);
        params.put("address", address);
        networkRequest
                .get(UrlData.SHOP_LOCATION_URL, params, true, new NetworkCallback() {
                    @Override
                    protected void onSuccess(Object result) {
                        hideProgress();
                        // isRefresh is always true here, and ShopLocationActivity ignores both
                        // arguments.
                        getView().onLoadSuccess(result, true);
                    }

                    @Override
                    protected void onFail(int code, String msg) {
                        hideProgress();
                        getView().onError(code, msg);
                    }
                });
    }
}
