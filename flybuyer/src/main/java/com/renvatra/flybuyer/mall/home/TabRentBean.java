/*
 * Holds one parsed home-feed answer. The outer bean carries the cursor, the end flag, the page
 * tags and the blocks. Each ListBean block can hold a list of ItemsBean products, a BannerBean and
 * a HeaderBean. Apart from ListBean.setType, every member is a getter, so values arrive through
 * reflection-based parsing.
 */
package com.renvatra.flybuyer.mall.home;

import java.util.List;

/**
 * Answer of the two home feeds (/mall_category, /mall_index): page tags, a page of blocks and the
 * paging cursor.
 */
public class TabRentBean {

    private String wp;
    private boolean isEnd;
    private List<PagesBean> pages;
    private List<ListBean> list;

    public String getWp() {
        return wp;
    }

    /**
     * This getter is named isEnd, while the group-buy bean names the getter for its same flag
     * isIsEnd, so callers must use the exact name for each bean.
     */
    public boolean isEnd() {
        return isEnd;
    }

    public List<PagesBean> getPages() {
        return pages;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A page tag; isShow marks the page the list comes from.
     */
    public static class PagesBean {
        private String pageId;
        private String name;
        private boolean isShow;

        public String getPageId() {
            return pageId;
        }

        public String getName() {
            return name;
        }

        public boolean isIsShow() {
            return isShow;
        }
    }

    /**
     * One block of the feed; type 1..11 picks the row layout in TabRentAdapter.
     */
    public static class ListBean {
        private int type;
        private List<ItemsBean> items;
        private BannerBean banner;
        /**
         * A block may carry items, a banner and a header at once, and any of them stays null when
         * the answer leaves it out.
         */
        private HeaderBean header;

        public int getType() {
            return type;
        }

        /**
         * This is the only setter in the file, so a block's type, and with it the row layout it
         * maps to, can be rewritten after parsing while everything else stays as received.
         */
        public void setType(int type) {
            this.type = type;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public BannerBean getBanner() {
            return banner;
        }

        public HeaderBean getHeader() {
            return header;
        }

        public static class ItemsBean {
            /**
             * ar is the only numeric field of an item; the title and both prices are kept as
             * strings.
             */
            private double ar;
            private String image;
            private String link;
            private String title;
            private String price;
            private String oPrice;

            public double getAr() {
                return ar;
            }

            public String getImage() {
                return image;
            }

            public String getLink() {
                return link;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            /**
             * It is spelled getoPrice here but getOPrice in BannerBean, so code that reads both
             * kinds of block must call each by its own name.
             */
            public String getoPrice() {
                return oPrice;
            }
        }

        public static class BannerBean {
            private String image;
            private String link;
            private String title;
            private String desc;
            private String price;
            private String oPrice;
            private String per;

            public String getImage() {
                return image;
            }

            public String getLink() {
                return link;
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

            public String getOPrice() {
                return oPrice;
            }

            public String getPer() {
                return per;
            }
        }

        public static class HeaderBean {
            private String image;
            private String title;
            private String desc;

            public String getImage() {
                return image;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }
        }
    }
}
