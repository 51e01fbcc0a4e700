/*
 * Fetches summary data for one distributor and passes it to IDistributorOrderView. Progress is
 * shown for the duration of the request and hidden whether it succeeds or fails.
 */
package com.renvatra.flylamp.distributormanage.distributororder;

import com.renvatra.flylamp.distributormanage.distributordata.DistributorDataBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class DistributorOrderPresenter extends BasePresenter<IDistributorOrderView> {
    /**
     * userId is the only query parameter. The parsed DistributorDataBean goes to onClientDataSuc,
     * and a failure goes to onError with its code and message.
     */
    public void requestInfo(String userId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        networkRequest.get("http://api.example/distribute_distributor/info", params, true, new NetworkCallback<DistributorDataBean>() {
            @Override
            protected void onSuccess(DistributorDataBean bean) {
                hideProgress();
                getView().onClientDataSuc(bean);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

}
