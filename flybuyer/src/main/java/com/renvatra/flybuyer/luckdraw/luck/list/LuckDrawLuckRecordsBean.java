/*
 * Read-only page of the user's wins. Each row holds prize facts, a status part carrying only desc,
 * and a link. Values come only from mapping the answer's keys onto field names.
 */
package com.renvatra.flybuyer.luckdraw.luck.list;

import java.util.List;

/**
 * A page of my wins (/mall_treasure_award/lucky).
 */
public class LuckDrawLuckRecordsBean {
    private String wp;
    /**
     * A primitive, so a missing key reads as false.
     */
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
        private String img;
        private String title;
        private String required;
        private String number;
        private String times;
        private String date;
        /**
         * Status is its own object, so a row without it gives null and getStatus().getDesc() would
         * throw.
         */
        private StatusBean status;
        private String link;

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getRequired() {
            return required;
        }

        public String getNumber() {
            return number;
        }

        public String getTimes() {
            return times;
        }

        public String getDate() {
            return date;
        }

        public StatusBean getStatus() {
            return status;
        }

        public String getLink() {
            return link;
        }
    }

    public static class StatusBean {
        private String desc;

        public String getDesc() {
            return desc;
        }
    }
}
