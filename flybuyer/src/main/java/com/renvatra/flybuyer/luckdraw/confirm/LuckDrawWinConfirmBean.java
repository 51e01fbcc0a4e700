/*
 * Read-only holder for a pending win's confirmation data, split into prize, activity and consignee
 * parts. No setters exist, so every value arrives by mapping the answer's keys onto the field
 * names, and a field whose name no longer matches its key stays null.
 */
package com.renvatra.flybuyer.luckdraw.confirm;

/**
 * A win waiting for its delivery address (/mall_treasure_activity/confirm_pending): the prize,
 * the activity and the default consignee (null when I have none).
 */
public class LuckDrawWinConfirmBean {
    private ItemBean item;
    private ActivityBean activity;
    /**
     * Readers must null-check this before calling any of its getters.
     */
    private ConsigneeBean consignee;

    public ItemBean getItem() {
        return item;
    }

    public ActivityBean getActivity() {
        return activity;
    }

    public ConsigneeBean getConsignee() {
        return consignee;
    }

    public static class ItemBean {
        private String cover;
        private String name;

        public String getCover() {
            return cover;
        }

        public String getName() {
            return name;
        }
    }

    public static class ActivityBean {
        /**
         * Both thresholds arrive as strings, not numbers, so comparing maxThreshold with
         * currentThreshold needs parsing first.
         */
        private String maxThreshold;
        private String prizeId;
        private String currentThreshold;
        /**
         * Kept exactly as sent; nothing here converts it.
         */
        private String announceTime;

        public String getMaxThreshold() {
            return maxThreshold;
        }

        public String getPrizeId() {
            return prizeId;
        }

        public String getCurrentThreshold() {
            return currentThreshold;
        }

        public String getAnnounceTime() {
            return announceTime;
        }
    }

    public static class ConsigneeBean {
        private String uname;
        private String phone;
        private String address;
        private String consigneeId;

        public String getUname() {
            return uname;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getConsigneeId() {
            return consigneeId;
        }
    }
}
