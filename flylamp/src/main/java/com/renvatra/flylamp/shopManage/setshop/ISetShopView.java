/*
 * View contract for the single-contact-field screen; results arrive as plain Object.
 */
package com.renvatra.flylamp.shopManage.setshop;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ISetShopView extends BaseMvpView<Object> {
}
