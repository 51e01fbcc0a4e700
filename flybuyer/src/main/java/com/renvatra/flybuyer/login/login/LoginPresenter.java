/*
 * Sends the login screen's network requests: asking for a verification code, logging in with phone
 * and code, and logging in through a third-party account. Each method puts its arguments into a
 * string map, shows progress, then issues a GET through the inherited networkRequest. Both
 * callbacks hide the progress first, then hand either the result or the error code and message to
 * the attached ILoginView. Phone login and third-party login both end in onLoginSuc, so the view
 * handles one LoginBean shape for both.
 */
package com.renvatra.flybuyer.login.login;

import android.text.TextUtils;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter<ILoginView> {

    public void requestVerify(String phone, String countryCode) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("countryCode", countryCode);
        showProgress();
        // The response type is Object, so the verify result is passed to onRequestVerifySuc
        // without being mapped to a bean.
        networkRequest.get(UrlData.REQUEST_VERIFY_URL, params, false, new NetworkCallback<Object>() {
            @Override
            protected
            void onSuccess(Object response) {
                hideProgress();
                getView().onRequestVerifySuc(response);
            }

            @Override
            protected
            void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    public void login(String phone, String code, String countryCode) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("countryCode", countryCode);
        showProgress();
        networkRequest.get(UrlData.LOGIN_URL, params, false, new NetworkCallback<LoginBean>() {
            @Override
            protected
            void onSuccess(LoginBean response) {
                hideProgress();
                getView().onLoginSuc(response);
            }

            @Override
            protected
            void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    public void login3Way(String thirdpartType, String openId, String unionId) {
        Map<String, String> params = new HashMap<>();
        params.put("type", thirdpartType);
        params.put("openId", openId);
        // unionId is sent only when it is non-empty and the type is exactly "2". For any other
        // type, or a null or empty unionId, the key is left out of the map.
        if (!TextUtils.isEmpty(unionId) && TextUtils.equals(thirdpartType,"2")) {
            params.put("unionId", unionId);
        }
        showProgress();
        networkRequest.get(UrlData.LOGIN_3_URL, params, false, new NetworkCallback<LoginBean>() {
            @Override
            protected
            void onSuccess(LoginBean response) {
                hideProgress();
                getView().onLoginSuc(response);
            }

            @Override
            protected
            void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }

        });
    }

}
