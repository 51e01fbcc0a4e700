package com.renvatra.flylamp.market.home;

import java.util.List;

/**
 * /mall_marketing without params: the source market's category tabs (value = categoryId).
 */
public class TabMarketBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
