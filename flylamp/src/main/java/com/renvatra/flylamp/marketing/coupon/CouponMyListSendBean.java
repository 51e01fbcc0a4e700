/*
 * Holds one page of sent coupons as read-only data, with an end flag and a paging value beside the
 * rows. CouponMyListFragment receives it through onLoadSendSuc; a refresh replaces the rows shown
 * with it, and a pull-up page is appended.
 */
package com.renvatra.flylamp.marketing.coupon;

import java.util.List;

/**
 * Answer of /mall_coupon/sent: a page of the coupons the shop sent.
 */
public class CouponMyListSendBean {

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
        private String name;
        private String effect;
        private String threshold;
        /**
         * status is an int, while its description arrives separately as text in statusDesc.
         */
        private int status;
        private String statusDesc;
        private String createTime;
        private String sendTime;
        private String participant;
        private String link;

        public String getName() {
            return name;
        }

        public String getEffect() {
            return effect;
        }

        public String getThreshold() {
            return threshold;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getSendTime() {
            return sendTime;
        }

        public String getParticipant() {
            return participant;
        }

        public String getLink() {
            return link;
        }
    }
}
