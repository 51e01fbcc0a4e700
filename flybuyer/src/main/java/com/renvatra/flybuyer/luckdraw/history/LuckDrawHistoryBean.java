/*
 * Read-only list of earlier rounds of one prize. Each row pairs a head (round id and announcement
 * time) with a content part (the winner and that round's numbers). Nothing sets these fields, so
 * values come only from mapping the answer's keys onto field names.
 */
package com.renvatra.flybuyer.luckdraw.history;

import java.util.List;

/**
 * The previous activities of the same prize and their winners.
 */
public class LuckDrawHistoryBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private HeadBean head;
        private ContentBean content;

        public HeadBean getHead() {
            return head;
        }

        public ContentBean getContent() {
            return content;
        }
    }

    public static class HeadBean {
        private String activityId;
        private String announceTime;

        public String getActivityId() {
            return activityId;
        }

        public String getAnnounceTime() {
            return announceTime;
        }
    }

    public static class ContentBean {
        private String avatar;
        private String uname;
        private String city;
        private String userId;
        /**
         * Both are strings, so leading zeros in a number survive and any numeric use needs
         * parsing.
         */
        private String luckyNumber;
        private String currentThreshold;

        public String getAvatar() {
            return avatar;
        }

        public String getUname() {
            return uname;
        }

        public String getCity() {
            return city;
        }

        public String getUserId() {
            return userId;
        }

        public String getLuckyNumber() {
            return luckyNumber;
        }

        public String getCurrentThreshold() {
            return currentThreshold;
        }
    }
}
