/*
 * View contract for the draw-records list, adding a callback for a successful purchase.
 */
package com.renvatra.flybuyer.luckdraw.draw.list;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ILuckDrawDrawRecordsView extends BaseMvpView<LuckDrawDrawRecordsBean> {

    void onBuySuc(PayResultBean response);
}
