/*
 * Declares the view contract for the points-goods detail screen, typed to its detail bean.
 */
package com.renvatra.flybuyer.pointMall.detail;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPointsGoodsView extends BaseMvpView<PointsGoodsDetailBean> {
}
