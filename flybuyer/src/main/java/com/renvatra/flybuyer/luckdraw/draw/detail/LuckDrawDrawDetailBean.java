package com.renvatra.flybuyer.luckdraw.draw.detail;

import java.util.List;

/**
 * My part in one activity (/mall_treasure_participant/activity): the activity and my
 * participations, each linking to its numbers.
 */
public class LuckDrawDrawDetailBean {
    private String itemName;
    private String activityId;
    private String announceTime;
    private String luckyNumber;
    private String myAmount;
    private List<ListBean> list;

    public String getItemName() {
        return itemName;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getAnnounceTime() {
        return announceTime;
    }

    public String getLuckyNumber() {
        return luckyNumber;
    }

    public String getMyAmount() {
        return myAmount;
    }

    public List<ListBean> getList() {
        return list;
    }

    /** One participation; showTitle is set by the adapter for the first row. */
    public static class ListBean {
        private boolean showTitle;
        private String time;
        private String amount;
        private String link;

        public boolean isShowTitle() {
            return showTitle;
        }

        public void setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
        }

        public String getTime() {
            return time;
        }

        public String getAmount() {
            return amount;
        }

        public String getLink() {
            return link;
        }
    }
}
