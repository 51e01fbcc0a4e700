/*
 * Callbacks the presenter uses to hand successful responses back to the bind-phone screen.
 */
package com.renvatra.flybuyer.login.bindphone;

import com.renvatra.flybuyer.login.register.CheckRegisterBean;
import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.ivew.BaseMvpView;

public interface IBindPhoneView extends BaseMvpView {
    void onRequestVerifySuc(Object response);
    void onBindPhoneSuc(LoginBean response);
    void checkRegisterSuc(CheckRegisterBean response);
}
