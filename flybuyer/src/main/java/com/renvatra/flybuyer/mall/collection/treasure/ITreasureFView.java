/*
 * View callbacks for loading the treasure list and reporting a completed deletion.
 */
package com.renvatra.flybuyer.mall.collection.treasure;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ITreasureFView extends BaseMvpView<TreasureBean> {
    void onDelTreasureSuc();
}
