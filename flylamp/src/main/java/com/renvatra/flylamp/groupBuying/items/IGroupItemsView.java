package com.renvatra.flylamp.groupBuying.items;

import com.renvatra.flylamp.goodsManage.goodsdetail.GroupCreateResultBean;
import com.jalrodex.common.ivew.BaseMvpView;

/**
 * A page of group-buy activities, and the group just started.
 */
public interface IGroupItemsView extends BaseMvpView<GroupItemsBean> {

    void onCreateGroupSuc(GroupCreateResultBean response);
}
