/*
 * View contract for the shop-introduction screen; results arrive as plain Object.
 */
package com.renvatra.flylamp.shopManage.info;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IShopInfoView extends BaseMvpView<Object> {
}
