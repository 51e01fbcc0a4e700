/*
 * One order's details, and the answers to cancelling, deleting or confirming its receipt.
 */
package com.renvatra.flylamp.orderManage.detail;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IOrderDetailView extends BaseMvpView<OrderDetailBean> {

    void cancelSuccess();

    void deleteSuccess();

    void confirmReceivedSuccess();
}
