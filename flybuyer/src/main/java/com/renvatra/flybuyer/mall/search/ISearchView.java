/*
 * Declares the search screen's view callbacks and adds a callback that delivers search tags.
 */
package com.renvatra.flybuyer.mall.search;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ISearchView extends BaseMvpView<WallBean> {

    void onSearchTagSuc(SearchTagBean response);
}
