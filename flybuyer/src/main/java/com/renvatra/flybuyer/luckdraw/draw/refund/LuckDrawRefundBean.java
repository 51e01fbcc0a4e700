package com.renvatra.flybuyer.luckdraw.draw.refund;

/**
 * Refund of an expired draw: the prize, the chances it needed and the ones I bought, and the
 * refund text.
 */
public class LuckDrawRefundBean {
    private ItemBean item;
    private String allParticipantTimes;
    private String participantTimes;
    private String refund;

    public ItemBean getItem() {
        return item;
    }

    public String getAllParticipantTimes() {
        return allParticipantTimes;
    }

    public String getParticipantTimes() {
        return participantTimes;
    }

    public String getRefund() {
        return refund;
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
