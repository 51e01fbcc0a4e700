/*
 * Fetches one customer's details by userId and passes the parsed CustomerDataBean to the view, or
 * the error code and message on failure. A progress indicator is shown for the whole request and
 * hidden in both outcomes.
 */
package com.renvatra.flylamp.customerManage.customerorders;

import com.renvatra.flylamp.customerManage.customerdata.CustomerDataBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class CustomerOrderPresenter extends BasePresenter<ICustomerOrderView> {
    /**
     * 请求客户信息
     */
    public void requestClientInfo(String userId) {
        showProgress();
        HashMap<String, String> args = new HashMap<>();
        args.put("userId", userId);
        // The userId is the only query parameter.
        networkRequest.get("http://dis.shop.example/distribute_client/info", args, true, new NetworkCallback<CustomerDataBean>() {
            @Override
            protected void onSuccess(CustomerDataBean bean)
            {
                hideProgress();
                getView().onClientDataSuc(bean);
            }

            @Override
            protected void onFail(int i, String s)
            {
                hideProgress();
                getView().onError(i, s);

            }
        });

    }
}
