/*
 * View contract binding the base MVP success and error callbacks to PointBean results for the
 * points screen.
 */
package com.renvatra.flybuyer.pointMall.point;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPointView extends BaseMvpView<PointBean> {

}
