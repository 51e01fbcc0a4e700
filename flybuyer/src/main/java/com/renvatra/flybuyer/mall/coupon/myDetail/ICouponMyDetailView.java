package com.renvatra.flybuyer.mall.coupon.myDetail;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * 已领优惠券详情页
 */
public interface ICouponMyDetailView extends BaseMvpView<CouponMyDetailBean> {
}
