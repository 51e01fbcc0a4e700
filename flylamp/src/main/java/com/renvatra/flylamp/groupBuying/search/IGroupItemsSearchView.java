package com.renvatra.flylamp.groupBuying.search;

import com.renvatra.flylamp.goodsManage.goodsdetail.GroupCreateResultBean;
import com.jalrodex.common.ivew.BaseMvpView;

/**
 * A page of the activities found, and the group just started.
 */
public interface IGroupItemsSearchView extends BaseMvpView<GroupItemsSearchBean> {

    void onCreateGroupSuc(GroupCreateResultBean response);
}
