/*
 * Callbacks through which the presenter reports a priced order, a failed confirm, a generated
 * order, or a refreshed total to the screen.
 */
package com.renvatra.flybuyer.mall.order.confirm;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IRentOrderConfirmView extends BaseMvpView {
    void onOrderConfirmSuccess(RentOrderConfirmBean response);

    void onOrderConfirmFail();

    void onOrderGenerateSuccess(RentOrderGenerateBean response);

    void onRefreshTotalPrice(RentOrderConfirmBean response);
}
