/*
 * Declares the view that receives ShopRevenueBean, the shop's revenue totals.
 */
package com.renvatra.flylamp.assets.shoprevenue;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IShopRevenueView extends BaseMvpView<ShopRevenueBean> {
}
