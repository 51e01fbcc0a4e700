/*
 * View fed RefundHistoryBean data, also notified when a cancel succeeds.
 */
package com.renvatra.flybuyer.mall.order.refund;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IRefundHistoryView extends BaseMvpView<RefundHistoryBean> {
    void onCancelSuccess();
}
