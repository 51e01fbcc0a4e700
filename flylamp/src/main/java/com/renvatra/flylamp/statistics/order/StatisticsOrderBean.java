package com.renvatra.flylamp.statistics.order;

import com.renvatra.flylamp.statistics.home.StatisticsBean;

import java.util.List;

/**
 * /distribute_metrics/orders: paid and delivered orders, in total and by day, and the links.
 */
public class StatisticsOrderBean {
    private StatisticsBean.OrderMetricBean orderMetric;
    private StatisticsBean.ChartBean chart;
    private List<StatisticsBean.ListBean> list;

    public StatisticsBean.OrderMetricBean getOrderMetric() {
        return orderMetric;
    }

    public StatisticsBean.ChartBean getChart() {
        return chart;
    }

    public List<StatisticsBean.ListBean> getList() {
        return list;
    }
}
