/*
 * Holds one page of used coupons as read-only data, with an end flag and a paging value beside the
 * rows. Each row nests the buyer's user info and a list of orders, and every order has its own
 * title and link. CouponMyListFragment receives it through onLoadUsedSuc and, as with the sent
 * page, replaces the rows on refresh and appends them otherwise.
 */
package com.renvatra.flylamp.marketing.coupon;

import java.util.List;

/**
 * Answer of /mall_coupon/used: a page of the shop's coupons that buyers used, with their orders.
 */
public class CouponMyListUsedBean {

    private boolean isEnd;
    private String wp;
    private List<ListBean> list;

    public boolean isIsEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private UserInfoBean userInfo;
        private String effect;
        private String name;
        private String usedTime;
        private String sendTime;
        /**
         * No default list is created here, so orders stays null unless it is set from outside.
         */
        private List<OrdersBean> orders;
        private String link;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public String getEffect() {
            return effect;
        }

        public String getName() {
            return name;
        }

        public String getUsedTime() {
            return usedTime;
        }

        public String getSendTime() {
            return sendTime;
        }

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public String getLink() {
            return link;
        }

        public static class UserInfoBean {
            private String avatar;
            private String name;

            public String getAvatar() {
                return avatar;
            }

            public String getName() {
                return name;
            }
        }

        public static class OrdersBean {
            private String title;
            private String link;

            public String getTitle() {
                return title;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
