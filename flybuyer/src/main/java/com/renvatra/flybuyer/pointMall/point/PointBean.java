/*
 * Holds a points balance and one page of its history, read only through getters; nothing in this
 * class sets the fields. The balance and each amount stay strings, so any arithmetic needs parsing
 * first.
 */
package com.renvatra.flybuyer.pointMall.point;

import java.util.List;

/**
 * /pointmall_point/details: the points balance and a page of its uses. An amount starting with
 * "-" is a decrease.
 */
public class PointBean {
    private String balance;
    private UsesBean uses;

    public String getBalance() {
        return balance;
    }

    public UsesBean getUses() {
        return uses;
    }

    /**
     * One page of uses: wp and isEnd carry the paging state next to the rows, and list is null
     * unless something fills it.
     */
    public static class UsesBean {
        private String wp;
        private boolean isEnd;
        private List<ListBean> list;

        public String getWp() {
            return wp;
        }

        public boolean isIsEnd() {
            return isEnd;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String desc;
            private String time;
            private String amount;

            public String getDesc() {
                return desc;
            }

            public String getTime() {
                return time;
            }

            public String getAmount() {
                return amount;
            }
        }
    }
}
