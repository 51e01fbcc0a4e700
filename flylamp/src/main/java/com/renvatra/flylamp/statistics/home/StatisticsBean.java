/*
 * Plain response holder with getters only, shared by the visitor, order and revenue statistics;
 * each nested class groups one part of the response, and any field left unset stays null, or false
 * for isEnd. Metrics and per-item counts are kept as strings. The chart's series are List<Float>
 * values that sit beside the String labels in ChartBean.XBean. StatisticsOrderBean reuses
 * OrderMetricBean, ChartBean and ListBean from here.
 */
package com.renvatra.flylamp.statistics.home;

import java.util.List;

/**
 * /distribute_metrics/article, /item and /earnings: the metrics, the chart's series by day, the
 * articles or goods with their visitors, and the links to the other statistics.
 */
public class StatisticsBean {
    private boolean isEnd;
    private String wp;
    private VisitorMetricBean visitorMetric;
    private OrderMetricBean orderMetric;
    private EarningMetricBean earningMetric;
    private ChartBean chart;
    /**
     * articles and items share ItemBean, so an article row and a goods row carry the same icon,
     * title, pv and uv.
     */
    private List<ItemBean> articles;
    private List<ItemBean> items;
    private List<ListBean> list;

    /**
     * Every getter returns its field itself, so a list can be null, and callers see any change
     * made to it.
     */
    public boolean isEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public VisitorMetricBean getVisitorMetric() {
        return visitorMetric;
    }

    public OrderMetricBean getOrderMetric() {
        return orderMetric;
    }

    public EarningMetricBean getEarningMetric() {
        return earningMetric;
    }

    public ChartBean getChart() {
        return chart;
    }

    public List<ItemBean> getArticles() {
        return articles;
    }

    public List<ItemBean> getItems() {
        return items;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Visitor counts arrive as strings and are passed on without parsing.
     */
    public static class VisitorMetricBean {
        private String uv;
        private String pv;

        public String getUv() {
            return uv;
        }

        public String getPv() {
            return pv;
        }
    }

    public static class OrderMetricBean {
        private String paid;
        private String delivered;

        public String getPaid() {
            return paid;
        }

        public String getDelivered() {
            return delivered;
        }
    }

    /**
     * Holds three earnings figures: total, self and distribute. ChartBean has a series under each
     * of these names.
     */
    public static class EarningMetricBean {
        private String total;
        private String self;
        private String distribute;

        public String getTotal() {
            return total;
        }

        public String getSelf() {
            return self;
        }

        public String getDistribute() {
            return distribute;
        }
    }

    /**
     * Each series is a list that may be null. There is one series per metric name above, so a
     * chart can draw any of pv, uv, paid, delivered, total, self or distribute against x.
     */
    public static class ChartBean {
        private XBean x;
        private List<Float> total;
        private List<Float> self;
        private List<Float> distribute;
        private List<Float> pv;
        private List<Float> uv;
        private List<Float> paid;
        private List<Float> delivered;

        public XBean getX() {
            return x;
        }

        public List<Float> getTotal() {
            return total;
        }

        public List<Float> getSelf() {
            return self;
        }

        public List<Float> getDistribute() {
            return distribute;
        }

        public List<Float> getPv() {
            return pv;
        }

        public List<Float> getUv() {
            return uv;
        }

        public List<Float> getPaid() {
            return paid;
        }

        public List<Float> getDelivered() {
            return delivered;
        }

        /**
         * Holds the label texts for the x axis.
         */
        public static class XBean {
            private List<String> values;

            public List<String> getValues() {
                return values;
            }
        }
    }

    public static class ItemBean {
        private String icon;
        private String title;
        private String pv;
        private String uv;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getPv() {
            return pv;
        }

        public String getUv() {
            return uv;
        }
    }

    public static class ListBean {
        private String name;
        private String link;

        public String getName() {
            return name;
        }

        public String getLink() {
            return link;
        }
    }
}
