/*
 * Sends the new name as the name parameter to the change-name endpoint behind a progress
 * indicator, and hides the indicator on either outcome. Success reports through onLoadSuccess as a
 * refresh, which the activity turns into an event before closing. Failure forwards the code and
 * message to onError.
 */
package com.renvatra.flybuyer.mine.setting;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class ModifyNamePresenter extends BasePresenter<IModifyNameView> {

    public void loadData(String name) {
        showFirstProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        networkRequest.get(UrlName.ME_CHANGE_NAME, params, false, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                hideProgress();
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
