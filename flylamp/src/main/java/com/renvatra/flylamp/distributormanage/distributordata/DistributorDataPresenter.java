/*
 * Fetches one distributor's detail record for a given userId and hands it to the attached
 * IDistributorDataView, with a progress indicator shown while the request runs.
 */
package com.renvatra.flylamp.distributormanage.distributordata;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class DistributorDataPresenter extends BasePresenter<IDistributorDataView> {
    public void  requestInfo(String userId){
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        networkRequest.get("https://dis.distributor.example/distribute_distributor/info", params, true, new NetworkCallback<DistributorDataBean>() {
            @Override
            protected void onSuccess(DistributorDataBean distributorDataBean) {
                // Progress is hidden on both the success and the failure path, so the indicator
                // never outlives the request; the result is always reported as a refresh (true).
                hideProgress();
                getView().onLoadSuccess(distributorDataBean,true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code,message);
            }
        });
    }
}
