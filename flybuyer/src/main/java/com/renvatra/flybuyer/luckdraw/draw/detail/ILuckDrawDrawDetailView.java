/*
 * The view contract for the draw-detail screen, typed to receive LuckDrawDrawDetailBean results.
 */
package com.renvatra.flybuyer.luckdraw.draw.detail;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ILuckDrawDrawDetailView extends BaseMvpView<LuckDrawDrawDetailBean> {
}
