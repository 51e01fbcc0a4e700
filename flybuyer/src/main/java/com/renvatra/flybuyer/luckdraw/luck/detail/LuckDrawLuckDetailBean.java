/*
 * Read-only model of one won prize: the delivery address, the award facts and an ordered list of
 * delivery steps. Nothing sets the fields, so they come from mapping the answer's keys onto these
 * names. Numbers and dates stay strings.
 */
package com.renvatra.flybuyer.luckdraw.luck.detail;

import java.util.List;

/**
 * One win (/mall_treasure_award/award): the delivery address, the prize and the delivery steps;
 * a step whose buttons hold "receive" lets me confirm the prize arrived.
 */
public class LuckDrawLuckDetailBean {
    private AddressBean address;
    private AwardBean award;
    /**
     * Kept in the answer's order; any step may carry buttons, so each step needs a null-safe
     * contains("receive") check.
     */
    private List<ExpressBean> express;

    public AddressBean getAddress() {
        return address;
    }

    public AwardBean getAward() {
        return award;
    }

    public List<ExpressBean> getExpress() {
        return express;
    }

    public static class AddressBean {
        private String name;
        private String phone;
        /**
         * The address is a single string; nothing here splits it.
         */
        private String address;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }
    }

    public static class AwardBean {
        private String img;
        private String title;
        /**
         * required, number and times are strings as sent, for example "100" rather than 100, so
         * comparing them needs parsing.
         */
        private String required;
        private String number;
        private String times;
        private String date;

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
    }

    public static class ExpressBean {
        private String title;
        private String desc;
        private List<String> buttons;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public List<String> getButtons() {
            return buttons;
        }
    }
}
