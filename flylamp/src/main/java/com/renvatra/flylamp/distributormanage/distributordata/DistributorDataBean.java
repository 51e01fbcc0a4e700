/*
 * Carries a friend's data as the info screen reads it. userInfo holds the name and phone, and
 * infos is a list of labelled values. Each value may carry a link, which the screen makes
 * tappable. When infos is null the screen shows only the name and phone.
 */
package com.renvatra.flylamp.distributormanage.distributordata;

import java.util.List;

/**
 * /distribute_distributor/info: the friend and the figures of the friend's shop.
 */
public class DistributorDataBean {
    private UserInfoBean userInfo;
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

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }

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
