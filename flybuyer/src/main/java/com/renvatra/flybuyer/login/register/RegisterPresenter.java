/*
 * Runs the network calls behind the registration screen: an avatar upload, a plain register, and a
 * bind that also links a third-party account. Each call shows progress, then hides it in both
 * callbacks before notifying the attached IRegisterView. Failures go to onError with the server's
 * code and message. The activity submits only with a non-empty avatar URL, which comes either from
 * upLoadImg or from its launch parameters.
 */
package com.renvatra.flybuyer.login.register;

import android.text.TextUtils;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.common.util.UserConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RegisterPresenter extends BasePresenter<IRegisterView> {

    public void upLoadImg(final String imgPath) {
        showProgress();
        // Posts the picked file with no extra parameters. imgPath is final so that the callback
        // can return it alongside the server URL: the view shows the local file and keeps the URL
        // for submission.
        networkRequest.postImage(UrlName.UPLOAD_IMAGE, null, new File(imgPath), true, new NetworkCallback<UploadImageBean>() {
            @Override
            protected
            void onSuccess(UploadImageBean response) {
                hideProgress();
                String imgUrl = response.getUrl();
                getView().onUpLoadImgSuc(imgUrl, imgPath);
            }

            @Override
            protected
            void onFail(int i, String s) {
                hideProgress();
                getView().onError(i, s);
            }
        });
    }

    public void register(String phone, String code, String imgUrl, String nickname, String gender, String countryCode) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("avatar", imgUrl);
        params.put("name", nickname);
        params.put("gender", gender);
        params.put("countryCode", countryCode);
        showProgress();
        networkRequest.get(UrlData.REGISTER_URL, params, true, new NetworkCallback<LoginBean>() {
            @Override
            protected
            void onSuccess(LoginBean response) {
                hideProgress();
                // The view is notified first. In RegisterActivity that callback already stores the
                // user info and finishes, and the two lines below then write the same user id and
                // sign again.
                getView().onRegisterSuc(response);
                UserConfig.setUserInfo(response.getUser().getUserId(), response.getUser().getSign());
                HttpConnection.getInstance().setSign(response.getUser().getSign());
            }

            @Override
            protected
            void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    public void bind(String phone, String code, String imgUrl, String nickname, String gender, String type, String openId, String countryCode, String unionId) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("avatar", imgUrl);
        params.put("name", nickname);
        params.put("gender", gender);
        params.put("type", type);
        params.put("openId", openId);
        params.put("countryCode", countryCode);
        // Unlike login3Way in LoginPresenter, unionId is added for any type whenever it is
        // non-empty.
        if (!TextUtils.isEmpty(unionId)){
            params.put("unionId", unionId);
        }
        showProgress();
        networkRequest.get(UrlData.BIND_PHONE_URL, params, true, new NetworkCallback<LoginBean>() {
            @Override
            protected
            void onSuccess(LoginBean response) {
                hideProgress();
                getView().bindPhoneSuc(response);
                UserConfig.setUserInfo(response.getUser().getUserId(), response.getUser().getSign());
                HttpConnection.getInstance().setSign(response.getUser().getSign());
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
