/*
 * Fetches a single withdrawal record by id, showing progress during the request and passing the
 * bean or the error code and message to the view.
 */
package com.renvatra.flylamp.assets.cashrecord.cashrecorddetail;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class CashRecordDetailPresenter extends BasePresenter<ICashRecordDetailView> {

    public void requestCashRecrodDetail(String id) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        // The id goes through unchanged as the single "id" parameter, taken from the screen's
        // query parameter.
        params.put("id", id);
        networkRequest.get("https://api.shop.example/distribute_withdraw/detail", params, true, new NetworkCallback<CashRecordDetailBean>() {
            @Override
            protected void onSuccess(CashRecordDetailBean data) {
                hideProgress();
                // loadModel is always true because this screen loads only one record.
                getView().onLoadSuccess(data, true);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }
}
