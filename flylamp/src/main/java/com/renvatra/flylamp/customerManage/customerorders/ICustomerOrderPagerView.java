package com.renvatra.flylamp.customerManage.customerorders;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * A page of a customer's orders and the answers to the order actions run from its rows.
 */
public interface ICustomerOrderPagerView extends BaseMvpView<CustomerOrderListBean> {

    void cancelSuccess();

    void deleteSuccess();

    void confirmReceivedSuccess();
}
