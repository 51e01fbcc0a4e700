/*
 * Carries the prepare-info flag that decides whether RentReturnActivity shows and requires refund
 * account input.
 */
package com.renvatra.flybuyer.rent._return;

public class RentReturnPrepareInfoBean {
    /**
     * showUserAccount : false
     */

    private boolean showUserAccount;

    public boolean isShowUserAccount() {
        return showUserAccount;
    }

    public void setShowUserAccount(boolean showUserAccount) {
        this.showUserAccount = showUserAccount;
    }
}
