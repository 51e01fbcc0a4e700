/*
 * Callbacks an order list screen receives when cancel, delete or confirm-received succeeds.
 */
package com.renvatra.flybuyer.mall.order.list;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IOrderListPagerView extends BaseMvpView<OrderListBean> {
    void cancelSuccess();

    void deleteSuccess();

    void confirmReceivedSuccess();

}
