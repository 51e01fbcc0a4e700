package com.renvatra.flylamp.groupBuying.myItems;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * A page of my group buys.
 */
public interface IGroupMyItemsView extends BaseMvpView<GroupMyItemsBean> {
}
