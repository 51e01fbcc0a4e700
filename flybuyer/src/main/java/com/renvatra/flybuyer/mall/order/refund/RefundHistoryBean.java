package com.renvatra.flybuyer.mall.order.refund;

import java.util.ArrayList;
import java.util.List;

/**
 * The /mall_refund/history answer: the refund's status (1 pending, 2 cancelled, 3 success,
 * 4 handling, 5 end, 6 refused), when a pending one is agreed to by itself (epoch seconds), and
 * the buyer's (type 1) and seller's (type 2) records.
 */
public class RefundHistoryBean {

    private int status;
    private long expireTime;
    private List<RefundInfosBean> refundInfos;

    public int getStatus() {
        return status;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public List<RefundInfosBean> getRefundInfos() {
        return refundInfos;
    }

    public static class RefundInfosBean {
        private int type;
        private String title;
        private String time;
        private String desc;
        private ArrayList<String> images;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getDesc() {
            return desc;
        }

        public ArrayList<String> getImages() {
            return images;
        }
    }
}
