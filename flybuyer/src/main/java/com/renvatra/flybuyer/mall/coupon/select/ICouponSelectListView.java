/*
 * Sets CouponSelectListBean as the load result type of this view contract.
 */
package com.renvatra.flybuyer.mall.coupon.select;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ICouponSelectListView extends BaseMvpView<CouponSelectListBean> {
}
