/*
 * Holds one page of a category listing as plain data: an end flag, a paging value, the item rows
 * and the groups of sort options. Only getters are exposed, so code that reads a page cannot
 * change it. Sort options come in groups: each SiftsBean carries its own list of OptionsBean, and
 * every option has its own selected flag.
 */
package com.renvatra.flylamp.market.home.subcategory;

import java.util.List;

/**
 * One page of /mall_marketing: a category's market items and the sort options (sifts).
 */
public class SubCategoryBean {
    private boolean isEnd;
    private String wp;
    private List<ListBean> list;
    private List<SiftsBean> sifts;

    public boolean isEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public List<ListBean> getList() {
        return list;
    }

    public List<SiftsBean> getSifts() {
        return sifts;
    }

    public static class ListBean {
        private String itemId;
        private String image;
        private String ar;
        private String title;
        private String desc;
        /**
         * Price and profit are kept as text, so any sum or comparison with them needs them parsed
         * first.
         */
        private String price;
        private String profit;
        /**
         * Kept as a String rather than a boolean, so a check on it is a string comparison.
         */
        private String isDistributed;
        private String link;

        public String getItemId() {
            return itemId;
        }

        public String getImage() {
            return image;
        }

        public String getAr() {
            return ar;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getPrice() {
            return price;
        }

        public String getProfit() {
            return profit;
        }

        public String getIsDistributed() {
            return isDistributed;
        }

        public String getLink() {
            return link;
        }
    }

    public static class SiftsBean {
        private List<OptionsBean> options;

        public List<OptionsBean> getOptions() {
            return options;
        }

        /** A sort: value is sent as "general", name shown. */
        public static class OptionsBean {
            private String name;
            private String value;
            private boolean isSelected;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }

            public boolean isIsSelected() {
                return isSelected;
            }
        }
    }
}
