/*
 * Loads brand data for IOverseaBrandView. loadData fetches the first result behind a first-load
 * progress indicator, and loadDataMore repeats the same request without one. Both send an empty
 * parameter map and report failures through onError.
 */
package com.renvatra.flybuyer.mall.oversea.brand;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 境外品牌
 */

public class OverseaBrandPresenter extends BasePresenter<IOverseaBrandView>{

    public void loadData(){
        showFirstProgress();
        Map<String, String> params = new HashMap<>();
        networkRequest.get("", params, true, new NetworkCallback<OverseaBrandBean>() {
            @Override
            protected void onSuccess(OverseaBrandBean response) {
                hideProgress();
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * No progress is shown or hidden here, and success reaches onLoadSuccess with false where
     * loadData passes true.
     */
    public void loadDataMore(){
        Map<String, String> params = new HashMap<>();
        networkRequest.get("", params, true, new NetworkCallback<OverseaBrandBean>() {
            @Override
            protected void onSuccess(OverseaBrandBean response) {
                getView().onLoadSuccess(response, false);
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }
}
