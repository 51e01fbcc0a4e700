/*
 * Callbacks a presenter uses to deliver mall, category and rent page results, with a refresh flag,
 * to a screen.
 */
package com.renvatra.flybuyer.mall.home;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ITabMallView extends BaseMvpView<TabMallBean> {

    void onLoadMallSuc(TabMallBean response, boolean isRefresh);

    void onLoadCategorySuc(TabMallBean response, boolean isRefresh);

    void onLoadRentSuc(TabRentBean response, boolean isRefresh);

}
