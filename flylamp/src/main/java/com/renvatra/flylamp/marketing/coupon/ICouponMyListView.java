package com.renvatra.flylamp.marketing.coupon;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * Pages of the sent and the used coupons.
 */
public interface ICouponMyListView extends BaseMvpView<Object> {

    void onLoadSendSuc(CouponMyListSendBean response, boolean isRefresh);

    void onLoadUsedSuc(CouponMyListUsedBean response, boolean isRefresh);
}
