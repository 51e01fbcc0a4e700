/*
 * Sends the chosen gender as the gender parameter to the change-gender endpoint behind a progress
 * indicator. The progress is hidden on either outcome. Success calls modifySuccess, and failure
 * forwards the code and message to onError.
 */
package com.renvatra.flybuyer.mine.setting;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class ModifyGenderPresenter extends BasePresenter<IModifyGenderView> {

    public void modifyGender(String gender){
        showFirstProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("gender",gender);
        networkRequest.get(UrlName.ME_CHANGE_GENDER, params, false, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                hideProgress();
                getView().modifySuccess();

            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });

    }
}
