/*
 * View contract for the shop-location screen; results arrive as plain Object.
 */
package com.renvatra.flylamp.shopManage.location;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IShopLocationView extends BaseMvpView<Object> {
}
