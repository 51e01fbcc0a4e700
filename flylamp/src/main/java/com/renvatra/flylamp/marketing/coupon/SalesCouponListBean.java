/*
 * Holds either a page of the shop's coupons or a send answer, as read-only data. A page uses the
 * end flag, the paging value and the rows, while a send answer is read only for its top-level
 * share. Each row also carries its own ShareInfo, separate from the top-level one.
 */
package com.renvatra.flylamp.marketing.coupon;

import com.renvatra.flylamp.widgets.DialogShareFragment;

import java.util.List;

/**
 * Answer of /mall_coupon/index (a page of the shop's coupons) and of /mall_coupon/send (only
 * share).
 */
public class SalesCouponListBean {

    private boolean isEnd;
    private String wp;
    private DialogShareFragment.ShareInfo share;
    private List<ListBean> list;

    public boolean isIsEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public DialogShareFragment.ShareInfo getShare() {
        return share;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String couponId;
        private String name;
        private String faceWorth;
        private String condition;
        private String time;
        /**
         * The counts are text; comparing remainderNum with totalNum, for example, needs both of
         * them parsed.
         */
        private String totalNum;
        private String sendNum;
        private String remainderNum;
        private DialogShareFragment.ShareInfo share;

        public String getCouponId() {
            return couponId;
        }

        public String getName() {
            return name;
        }

        public String getFaceWorth() {
            return faceWorth;
        }

        public String getCondition() {
            return condition;
        }

        public String getTime() {
            return time;
        }

        public String getTotalNum() {
            return totalNum;
        }

        public String getSendNum() {
            return sendNum;
        }

        public String getRemainderNum() {
            return remainderNum;
        }

        public DialogShareFragment.ShareInfo getShare() {
            return share;
        }
    }
}
