/*
 * Holds a paged renewal history. events groups timeline entries by application, wp and isEnd carry
 * the paging state, and buttons holds loosely typed values for the bottom bar.
 */
package com.renvatra.flybuyer.rent.history;

import java.util.List;
import java.util.Map;

/**
 * /mall_rentorder/history: the renewal applications of an order as groups of timeline events,
 * the pending application's id and the bottom buttons (showCancel, showPayButton = pay link).
 */
public class RentHistoryBean {
    private String applyingId;
    /**
     * Values are Object, so each read must check the type before casting. An absent key gives null
     * from get.
     */
    private Map<String, Object> buttons;
    private String wp;
    private boolean isEnd;
    /**
     * Nested lists: the outer list has one entry per application, and each inner list holds that
     * application's events. Either level may be null if nothing fills it.
     */
    private List<List<EventsBean>> events;

    public String getApplyingId() {
        return applyingId;
    }

    public Map<String, Object> getButtons() {
        return buttons;
    }

    public String getWp() {
        return wp;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public List<List<EventsBean>> getEvents() {
        return events;
    }

    public static class EventsBean {
        private boolean isCustomer;
        private String date;
        private String title;
        private String content;
        private boolean showDetailButton;
        private String link;

        public boolean isIsCustomer() {
            return isCustomer;
        }

        public String getDate() {
            return date;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public boolean isShowDetailButton() {
            return showDetailButton;
        }

        public String getLink() {
            return link;
        }
    }
}
