/*
 * Callbacks for the statistics home; visitor and order loads carry a refresh flag, while revenue
 * loads take none.
 */
package com.renvatra.flylamp.statistics.home;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IStatisticsView extends BaseMvpView<Object> {

    void onLoadVisitorSuc(StatisticsBean response, boolean isRefresh);

    void onLoadOrderSuc(StatisticsBean response, boolean isRefresh);

    void onLoadRevenueSuc(StatisticsBean response);
}
