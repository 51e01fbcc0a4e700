/*
 * Loads customer profile data for the view. requestClientInfo shows the progress indicator and
 * sends a GET whose only parameter is userId. On either outcome it hides the indicator first, then
 * calls the view's onLoadSuccess or onError.
 */
package com.renvatra.flylamp.customerManage.customerdata;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class CustomerDataPresenter extends BasePresenter<ICustomerDataView> {
    public void requestClientInfo(String userId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        networkRequest.get("http://api.example/distribute_client/info", params, true, new NetworkCallback<CustomerDataBean>() {

            @Override
            protected void onSuccess(CustomerDataBean bean) {
                hideProgress();
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });

    }
}
