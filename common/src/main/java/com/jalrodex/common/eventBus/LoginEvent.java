package com.jalrodex.common.eventBus;

import com.jalrodex.common.bean.LoginBean;

/**
 * The user signed in; loginBean is the answer of the sign-in request.
 */
public class LoginEvent {
    public LoginBean loginBean;

    public LoginEvent(LoginBean loginBean) {
        this.loginBean = loginBean;
    }
}
