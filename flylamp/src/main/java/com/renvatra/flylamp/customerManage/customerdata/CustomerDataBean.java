/*
 * Holds a customer's profile and a list of labelled figures, each with an optional link.
 * CustomerDataAdapter turns these into rows, and CustomerOrderActivity shows the name and phone.
 */
package com.renvatra.flylamp.customerManage.customerdata;

import java.util.List;

/**
 * /distribute_client/info: the customer (phone shown, tel dialled) and the figures of the customer's orders.
 */
public class CustomerDataBean {
    private UserInfoBean userInfo;
    /**
     * May be null, in which case the adapter shows only the name and phone rows.
     */
    private List<InfoBean> infos;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public List<InfoBean> getInfos() {
        return infos;
    }

    public static class UserInfoBean {
        private String name;
        private String phone;
        private String tel;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getTel() {
            return tel;
        }
    }

    /**
     * When link is null or empty, the adapter leaves this figure's row untappable.
     */
    public static class InfoBean {
        private String name;
        private String value;
        private String link;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public String getLink() {
            return link;
        }
    }
}
