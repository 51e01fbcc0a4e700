/*
 * View contract for order statistics; the parsed order response arrives through onLoadOrderSuc.
 */
package com.renvatra.flylamp.statistics.order;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IStatisticsOrderView extends BaseMvpView<Object> {

    void onLoadOrderSuc(StatisticsOrderBean response);
}
