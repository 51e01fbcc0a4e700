package com.renvatra.flybuyer.mall.express;

import java.util.List;

/**
 * The /mall_order/express answer: the carrier and waybill number, and the tracking steps, newest
 * first. selected is set on the client for the first step.
 */
class Bean {

    private CompanyBean company;
    private List<ListBean> list;

    CompanyBean getCompany() {
        return company;
    }

    List<ListBean> getList() {
        return list;
    }

    static class CompanyBean {
        private String name;
        private String no;

        String getName() {
            return name;
        }

        String getNo() {
            return no;
        }
    }

    static class ListBean {
        private String time;
        private String date;
        private String desc;
        private boolean selected;

        String getTime() {
            return time;
        }

        String getDate() {
            return date;
        }

        String getDesc() {
            return desc;
        }

        boolean isSelected() {
            return selected;
        }

        void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
