package com.renvatra.flylamp.orderManage.list;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * A page of the shop's order list and the answers to the order actions run from its rows.
 */
public interface IShopOrderListView extends BaseMvpView<OrderListBean> {

    void cancelSuccess();

    void deleteSuccess();

    void confirmReceivedSuccess();
}
