/*
 * Shop tab view, with only the base callbacks typed to ShopHomeBean.
 */
package com.renvatra.flylamp.shopHome;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IShopHomeView extends BaseMvpView<ShopHomeBean> {
}
