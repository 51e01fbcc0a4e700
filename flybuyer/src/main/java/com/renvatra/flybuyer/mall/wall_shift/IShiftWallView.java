/*
 * View contract whose inherited load callbacks deliver a WallShiftBean.
 */
package com.renvatra.flybuyer.mall.wall_shift;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IShiftWallView extends BaseMvpView<WallShiftBean> {

}
