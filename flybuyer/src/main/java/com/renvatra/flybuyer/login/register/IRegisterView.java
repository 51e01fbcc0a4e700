/*
 * Callbacks the registration screen implements: the avatar upload result, and success of register
 * or bind.
 */
package com.renvatra.flybuyer.login.register;

import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.ivew.BaseMvpView;

public interface IRegisterView extends BaseMvpView {

    void onUpLoadImgSuc(String imgUrl, String imgPath);

    void onRegisterSuc(LoginBean response);

    void bindPhoneSuc(LoginBean response);

}
