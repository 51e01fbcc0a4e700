/*
 * Declares the points-shop list view, whose loaded data is a WallBean.
 */
package com.renvatra.flybuyer.pointMall.list;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPointsShopView extends BaseMvpView<WallBean> {
}
