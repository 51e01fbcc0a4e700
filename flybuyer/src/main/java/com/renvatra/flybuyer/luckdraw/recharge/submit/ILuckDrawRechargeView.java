/*
 * The recharge screen's view contract. It adds one callback for the preset amount options and one
 * for the submitted recharge result.
 */
package com.renvatra.flybuyer.luckdraw.recharge.submit;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ILuckDrawRechargeView extends BaseMvpView {
    void onLoadValuesSuc(LuckDrawRechargeValuesBean response);
    void onRechargeSuc(RechargeResultBean response);
}
