/*
 * The view gets the carrier list as its loaded data, plus a separate ship callback.
 */
package com.renvatra.flylamp.orderManage.deliver;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IDeliverView extends BaseMvpView<ShippingCompanyBean> {
    void onDeliverSuc();
}
