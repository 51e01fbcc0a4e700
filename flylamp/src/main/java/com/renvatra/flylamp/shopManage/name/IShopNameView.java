/*
 * View contract for the shop-name screen; results arrive as plain Object.
 */
package com.renvatra.flylamp.shopManage.name;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IShopNameView extends BaseMvpView<Object> {
}
