/*
 * View contract for the market's category tabs.
 */
package com.renvatra.flylamp.market.home;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ITabMarketView extends BaseMvpView<TabMarketBean> {
}
