/*
 * Holds an item's detail answer. itemInfo carries the title, prices, sales, city, cover images and
 * a body made of detail blocks. Around it sit the share fields, the supplier shop's QQ, the names
 * of the bottom buttons, an optional group buy and policy lines with tips. Prices, profits and
 * counts are kept as text, so this class does no number parsing or rounding.
 */
package com.renvatra.flylamp.goodsManage.goodsdetail;

import java.util.List;

/**
 * An item's detail (/distribute_item/info, /mall_item_distribution): the item, its share, the
 * supplier's QQ, the bottom buttons ("clientQq", "onShelf"), the distribution policy and a group
 * buy.
 */
public class GoodsDetailBean {
    private ItemInfoBean itemInfo;
    private ShareBean share;
    private ShopInfoBean shopInfo;
    /**
     * The buttons are names given as strings. Whether a button shows is decided by whether its
     * name appears in this list.
     */
    private List<String> button;
    private PintuanInfoBean pintuanInfo;
    /**
     * Each entry pairs a content line with a tip, both kept as text.
     */
    private List<PolicyBean> policy;

    public ItemInfoBean getItemInfo() {
        return itemInfo;
    }

    public ShareBean getShare() {
        return share;
    }

    public ShopInfoBean getShopInfo() {
        return shopInfo;
    }

    public List<String> getButton() {
        return button;
    }

    public PintuanInfoBean getPintuanInfo() {
        return pintuanInfo;
    }

    public List<PolicyBean> getPolicy() {
        return policy;
    }

    public static class ShareBean {
        private String title;
        private String desc;
        private String link;
    }

    public static class ShopInfoBean {
        private String qq;

        public String getQq() {
            return qq;
        }
    }

    public static class PintuanInfoBean {
        private String desc;
        private String activityId;
        private String instruction;

        public String getDesc() {
            return desc;
        }

        public String getActivityId() {
            return activityId;
        }

        public String getInstruction() {
            return instruction;
        }
    }

    public static class PolicyBean {
        private String content;
        private String tip;

        public String getContent() {
            return content;
        }

        public String getTip() {
            return tip;
        }
    }

    public static class ItemInfoBean {
        /** 2: off the shelf. */
        private int status;
        private String title;
        private String desc;
        private String price;
        /**
         * Profit sits beside price, and distributeProfit beside distributePrice. Both pairs are
         * text and are never computed here.
         */
        private String profit;
        private String distributePrice;
        private String distributeProfit;
        private String discountInfo;
        private String sales;
        private String city;
        private CoverImageBean coverImage;
        private List<DetailContentBean> detailContent;

        public int getStatus() {
            return status;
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

        public String getDistributePrice() {
            return distributePrice;
        }

        public String getDistributeProfit() {
            return distributeProfit;
        }

        public String getDiscountInfo() {
            return discountInfo;
        }

        public String getSales() {
            return sales;
        }

        public String getCity() {
            return city;
        }

        public CoverImageBean getCoverImage() {
            return coverImage;
        }

        public List<DetailContentBean> getDetailContent() {
            return detailContent;
        }

        public static class CoverImageBean {
            /**
             * A double here, while the list beans of the goods screens keep their ar as a string.
             */
            private double ar;
            /**
             * A list of strings, so the cover can have more than one entry.
             */
            private List<String> src;

            public double getAr() {
                return ar;
            }

            public List<String> getSrc() {
                return src;
            }
        }

        public static class DetailContentBean {
            /** "image" or "text". */
            private String type;
            /**
             * image and ar go with an image block and text with a text block, so a reader picks
             * the fields according to type.
             */
            private String image;
            private double ar;
            private String text;

            public String getType() {
                return type;
            }

            public String getImage() {
                return image;
            }

            public double getAr() {
                return ar;
            }

            public String getText() {
                return text;
            }
        }
    }
}
