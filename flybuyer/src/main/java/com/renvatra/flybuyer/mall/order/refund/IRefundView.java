/*
 * View fed RefundApplyBean data, notified once sending a refund succeeds.
 */
package com.renvatra.flybuyer.mall.order.refund;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IRefundView extends BaseMvpView<RefundApplyBean> {
    void onSendRefundSuccess();
}
