/*
 * Binds BaseMvpView to PlatformShopBean and adds no methods of its own.
 */
package com.renvatra.flylamp.platform.index;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPlatformShopView extends BaseMvpView<PlatformShopBean> {
}
