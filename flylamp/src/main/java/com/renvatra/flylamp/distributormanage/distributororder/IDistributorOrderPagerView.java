package com.renvatra.flylamp.distributormanage.distributororder;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * A page of a friend's orders and the answers to the order actions run from its rows.
 */
public interface IDistributorOrderPagerView extends BaseMvpView<DistributorOrderListBean> {

    void cancelSuccess();

    void deleteSuccess();

    void confirmReceivedSuccess();
}
