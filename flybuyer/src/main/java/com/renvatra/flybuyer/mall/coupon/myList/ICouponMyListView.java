package com.renvatra.flybuyer.mall.coupon.myList;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * 已领优惠券列表页
 */
public interface ICouponMyListView extends BaseMvpView<CouponMyListBean> {
}
