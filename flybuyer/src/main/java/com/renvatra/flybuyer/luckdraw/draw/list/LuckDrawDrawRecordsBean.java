/*
 * Read-only page of the user's draw records, where each row carries its prize, counts,
 * state-dependent fields and two links. No setters exist, so values come from mapping the answer's
 * keys onto field names. A row's state is read from which optional fields are present, since there
 * is no status code field.
 */
package com.renvatra.flybuyer.luckdraw.draw.list;

import java.util.List;

/**
 * A page of my draw records (/mall_treasure_participant/history).
 */
public class LuckDrawDrawRecordsBean {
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

    /**
     * One activity I joined: buttons holds "buy" while chances can be bought; winner and
     * winnerAmount once drawn; refund once expired; link opens the activity, detailLink my
     * participations in it.
     */
    public static class ListBean {
        private ItemBean item;
        private String activityId;
        /**
         * Kept as a string as sent, so totals across rows need parsing.
         */
        private String myAmount;
        /**
         * Test membership with contains("buy"); a null list needs a check first.
         */
        private List<String> buttons;
        private String buyLink;
        /**
         * An int, unlike the string counts beside it, so an absent key gives 0.
         */
        private int singlePrice;
        private String winner;
        private String winnerAmount;
        private String link;
        private String detailLink;
        private String refund;

        public ItemBean getItem() {
            return item;
        }

        public String getActivityId() {
            return activityId;
        }

        public String getMyAmount() {
            return myAmount;
        }

        public List<String> getButtons() {
            return buttons;
        }

        public String getBuyLink() {
            return buyLink;
        }

        public int getSinglePrice() {
            return singlePrice;
        }

        public String getWinner() {
            return winner;
        }

        public String getWinnerAmount() {
            return winnerAmount;
        }

        public String getLink() {
            return link;
        }

        public String getDetailLink() {
            return detailLink;
        }

        public String getRefund() {
            return refund;
        }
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
}
