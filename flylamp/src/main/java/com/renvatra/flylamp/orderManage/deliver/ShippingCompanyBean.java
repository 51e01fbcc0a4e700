/*
 * Each carrier pairs the id sent when shipping with the name shown in the picker. List order is
 * the picker's row order.
 */
package com.renvatra.flylamp.orderManage.deliver;

import java.util.List;

/**
 * Answer of /mall_shipping_company/list: the carriers to ship with.
 */
public class ShippingCompanyBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String companyId;
        private String name;

        public String getCompanyId() {
            return companyId;
        }

        public String getName() {
            return name;
        }
    }
}
