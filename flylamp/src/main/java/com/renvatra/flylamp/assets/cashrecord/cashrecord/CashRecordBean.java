/*
 * Holds one page of withdrawal records: the rows, plus the isEnd flag and wp cursor that say where
 * paging stands. Its ListBean row type is also used by the settled and pending page beans.
 */
package com.renvatra.flylamp.assets.cashrecord.cashrecord;

import java.util.List;

/**
 * One page of withdrawals (/distribute_withdraw/history; the settled and pending lists share its rows).
 */
public class CashRecordBean {
    /**
     * True when the server reports that no page follows this one.
     */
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
        private String id;
        private String title;
        private String amount;
        private String status;
        private String time;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAmount() {
            return amount;
        }

        public String getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }
    }
}
