package com.renvatra.flybuyer.rent.wall;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * 租穿墙view
 */

public interface IWallView extends BaseMvpView<WallBean> {
}
