/*
 * View contract for the user's own group buys, delivering GroupMyItemsBean results.
 */
package com.renvatra.flybuyer.mall.groupBuying.myItems;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IGroupMyItemsView extends BaseMvpView<GroupMyItemsBean> {

}
