/*
 * View callbacks receiving a successful login's LoginBean, or an untyped Object result from a
 * verify request.
 */
package com.renvatra.flybuyer.login.login;

import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.ivew.BaseMvpView;

public interface ILoginView extends BaseMvpView {
    void onLoginSuc(LoginBean loginBean);

    void onRequestVerifySuc(Object data);
}
