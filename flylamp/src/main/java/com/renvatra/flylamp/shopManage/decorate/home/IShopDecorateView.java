/*
 * Template list view, with only the base callbacks typed to ShopDecorateBean.
 */
package com.renvatra.flylamp.shopManage.decorate.home;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IShopDecorateView extends BaseMvpView<ShopDecorateBean> {
}
