/*
 * Callbacks the exchange presenter uses to hand results to the confirmation screen.
 */
package com.renvatra.flybuyer.pointMall.confirm;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IExchangeView extends BaseMvpView {

    void onConfirmSuccess(ExchangeConfirmBean response);

    void onConfirmFail();

    void onGenerateSuccess();
}
