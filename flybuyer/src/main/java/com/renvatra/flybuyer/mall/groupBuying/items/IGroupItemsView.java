/*
 * View contract for the group-buy items screen, delivering GroupItemsBean results.
 */
package com.renvatra.flybuyer.mall.groupBuying.items;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IGroupItemsView extends BaseMvpView<GroupItemsBean> {
}
