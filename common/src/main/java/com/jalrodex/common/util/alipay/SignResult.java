/*
 * Server response carrying the auth info string read by AlipayUtil.setAuth; getSign and setSign
 * access the infoStr field.
 */
package com.jalrodex.common.util.alipay;

import java.io.Serializable;

public class SignResult implements Serializable{

    private String infoStr;

    public String getSign() {
        return infoStr;
    }

    public void setSign(String sign) {
        this.infoStr = sign;
    }
}
