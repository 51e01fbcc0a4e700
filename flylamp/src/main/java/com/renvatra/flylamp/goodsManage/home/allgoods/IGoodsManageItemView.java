/*
 * Status tab view contract. It declares Object as its data type and adds no callbacks.
 */
package com.renvatra.flylamp.goodsManage.home.allgoods;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IGoodsManageItemView extends BaseMvpView<Object> {
}
