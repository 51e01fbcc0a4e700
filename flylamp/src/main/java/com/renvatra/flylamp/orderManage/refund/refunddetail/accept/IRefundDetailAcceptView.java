package com.renvatra.flylamp.orderManage.refund.refunddetail.accept;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * The refund cap and payee account, and the answer to agreeing to the refund.
 */
public interface IRefundDetailAcceptView extends BaseMvpView<RefundAccpetBean> {

    void onRefundSuc();
}
