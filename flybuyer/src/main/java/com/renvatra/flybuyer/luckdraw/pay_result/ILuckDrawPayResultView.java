/*
 * Callbacks through which the payment result screen receives a LuckDrawPayResultBean.
 */
package com.renvatra.flybuyer.luckdraw.pay_result;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ILuckDrawPayResultView extends BaseMvpView<LuckDrawPayResultBean> {
}
