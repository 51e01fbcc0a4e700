/*
 * View contract for search results; it adds nothing to BaseMvpView for SearchResultBean.
 */
package com.renvatra.flylamp.market.search;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ISearchResultView extends BaseMvpView<SearchResultBean> {
}
