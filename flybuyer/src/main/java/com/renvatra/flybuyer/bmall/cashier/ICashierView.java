/*
 * View contract for the cashier screen, adding a completed-payment callback.
 */
package com.renvatra.flybuyer.bmall.cashier;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ICashierView extends BaseMvpView<CashierBean> {

    void paySuccess();
}
