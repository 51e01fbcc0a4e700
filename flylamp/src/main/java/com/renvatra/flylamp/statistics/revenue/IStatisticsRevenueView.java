/*
 * View contract for revenue pages; BaseMvpView delivers each parsed StatisticsRevenueBean.
 */
package com.renvatra.flylamp.statistics.revenue;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IStatisticsRevenueView extends BaseMvpView<StatisticsRevenueBean> {
}
