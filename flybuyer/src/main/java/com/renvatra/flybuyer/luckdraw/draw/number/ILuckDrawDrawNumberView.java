/*
 * Sets LuckDrawDrawNumberBean as the result type of the draw-number screen's MVP view and adds no
 * methods.
 */
package com.renvatra.flybuyer.luckdraw.draw.number;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ILuckDrawDrawNumberView  extends BaseMvpView<LuckDrawDrawNumberBean> {

}
