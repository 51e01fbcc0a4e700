/*
 * Refund detail view contract adding nothing beyond the BaseMvpView methods.
 */
package com.renvatra.flybuyer.mall.order.refund;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IRefundDetailView extends BaseMvpView {
}
