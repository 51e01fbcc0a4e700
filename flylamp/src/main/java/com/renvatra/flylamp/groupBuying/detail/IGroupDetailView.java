package com.renvatra.flylamp.groupBuying.detail;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * A group buy and a page of its members.
 */
public interface IGroupDetailView extends BaseMvpView<GroupDetailBean> {
}
