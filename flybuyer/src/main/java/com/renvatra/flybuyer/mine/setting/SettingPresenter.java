/*
 * Network side of the settings screen. Each method shows a progress indicator, makes one request
 * through the inherited networkRequest, and hides the progress in both callbacks. It then passes
 * either the result or the error code and message to the view from getView().
 */
package com.renvatra.flybuyer.mine.setting;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.io.File;
import java.util.HashMap;

public class SettingPresenter extends BasePresenter<ISettingView> {

    /**
     * A GET on UrlName.ME with no parameters. firstLoad is always passed as true.
     */
    public void loadData() {
        showProgress();
        networkRequest.get(UrlName.ME, null, false, new NetworkCallback<MineBean>() {
            @Override
            public void onSuccess(MineBean result) {
                hideProgress();
                getView().onLoadSuccess(result,true);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                hideProgress();
                getView().onError(errorCode, errorMsg);
            }
        });
    }

    public void modifyAvatar(String filePath) {
        showProgress();
        // Uploads the file at filePath as an image and hands the untyped result straight to the
        // view.
        networkRequest.postImage(UrlName.ME_CHANGE_AVATAR, null, new File(filePath), true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object result) {
                hideProgress();
                getView().onModifyAvatarSuc(result);
            }

            @Override
            protected void onFail(int errorCode, String errorMsg) {
                hideProgress();
                getView().onError(errorCode, errorMsg);
            }
        });
    }

    public void modifyGender(final String gender) {
        // Uses showFirstProgress rather than showProgress, and sends the value as the "gender"
        // parameter. On success the view receives the requested gender, not a value read from the
        // response.
        showFirstProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("gender", gender);
        networkRequest.get(UrlName.ME_CHANGE_GENDER, params, false, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                hideProgress();
                getView().onChangeGenderSuc(gender);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                hideProgress();
                getView().onError(errorCode, errorMsg);
            }
        });
    }

}
