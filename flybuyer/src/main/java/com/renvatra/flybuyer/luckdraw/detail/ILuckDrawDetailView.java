/*
 * View contract for the draw detail screen, adding a purchase-success callback that carries the
 * payment result.
 */
package com.renvatra.flybuyer.luckdraw.detail;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ILuckDrawDetailView extends BaseMvpView<LuckDrawDetailBean> {
    /**
     * 购买成功
     */
    void onBuySuc(PayResultBean response);
}
