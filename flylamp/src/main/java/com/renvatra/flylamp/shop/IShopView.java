/*
 * Workbench view, with only the base callbacks typed to ShopBean.
 */
package com.renvatra.flylamp.shop;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IShopView extends BaseMvpView<ShopBean> {
}
