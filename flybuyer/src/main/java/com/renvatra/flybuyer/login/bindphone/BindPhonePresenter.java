/*
 * Sends the three requests behind phone binding: the code request, the registration check and the
 * bind. Each builds a string map and sends it through the base class's networkRequest.get. Every
 * callback calls hideProgress first and then forwards to the attached view, either to the matching
 * success method or to onError with the error code and message.
 */
package com.renvatra.flybuyer.login.bindphone;

import android.text.TextUtils;

import com.renvatra.flybuyer.login.register.CheckRegisterBean;
import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class BindPhonePresenter extends BasePresenter<IBindPhoneView> {

    public void requestVerify(String phone, String countryCode) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("countryCode", countryCode);
        networkRequest.get(UrlData.REQUEST_VERIFY_URL, params, true, new NetworkCallback<Object>() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().onRequestVerifySuc(response);
            }

            @Override
            protected void onFail(int errorCode, String errorMessage) {
                hideProgress();
                getView().onError(errorCode, errorMessage);
            }
        });
    }

    public void bindPhone(String thirdpartType, String openId, String phone, String code, String name, String avatarUrl, String countryCode, String unionId) {
        Map<String, String> params = new HashMap<>();
        params.put("type", thirdpartType);
        params.put("openId", openId);
        params.put("phone", phone);
        params.put("code", code);
        params.put("name", name);
        // The avatar URL goes under the key "avatar", not "avatarUrl".
        params.put("avatar", avatarUrl);
        params.put("countryCode", countryCode);
        // unionId is sent only when non-empty. Otherwise the key is left out of the request.
        if(!TextUtils.isEmpty(unionId)){
            params.put("unionId",unionId);
        }
        networkRequest.get(UrlData.BIND_PHONE_URL, params, true, new NetworkCallback<LoginBean>() {
            @Override
            protected void onSuccess(LoginBean response) {
                hideProgress();
                getView().onBindPhoneSuc(response);
            }

            @Override
            protected void onFail(int errorCode, String errorMessage) {
                hideProgress();
                getView().onError(errorCode, errorMessage);
            }
        });
    }

    /**
     * The typed code travels with the phone in this check, before any bind request is made.
     */
    public void requestIsRegister(String phone, String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        networkRequest.get(UrlData.URL_CHECK_REGISTER_URL, params, true, new NetworkCallback<CheckRegisterBean>() {
            @Override
            protected void onSuccess(CheckRegisterBean response) {
                hideProgress();
                getView().checkRegisterSuc(response);
            }

            @Override
            protected void onFail(int errorCode, String errorMessage) {
               hideProgress();
                getView().onError(errorCode, errorMessage);
            }
        });
    }

}
