package com.renvatra.flylamp.goodsManage.home.allgoods;

import com.jalrodex.common.presenter.BasePresenter;

/**
 * The status tabs load nothing themselves: each goods list has its own presenter.
 */
public class GoodsManageItemPresenter extends BasePresenter<IGoodsManageItemView> {
}
