/*
 * Ranking screen view, using only the base callbacks typed to RankListBean.
 */
package com.renvatra.flylamp.rank;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IRankListView extends BaseMvpView<RankListBean> {
}
