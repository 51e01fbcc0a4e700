/*
 * Sets LuckDrawRefundBean as the result type of the refund screen's MVP view and adds no methods.
 */
package com.renvatra.flybuyer.luckdraw.draw.refund;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ILuckDrawRefundView extends BaseMvpView<LuckDrawRefundBean> {
}
