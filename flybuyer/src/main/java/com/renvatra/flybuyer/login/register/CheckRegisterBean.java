/*
 * Carries one integer field, isReg, read and written through plain accessors.
 */
package com.renvatra.flybuyer.login.register;

public class CheckRegisterBean {

    private int isReg;

    public int getIsReg() {
        return isReg;
    }

    public void setIsReg(int isReg) {
        this.isReg = isReg;
    }
}
