/*
 * Holds the data of the on-sale settings screen: item details with a cover image, policy texts,
 * category ids, and the SKU list with its profit ratio. Unlike the other page holders, several
 * fields have setters, so the screen writes local choices back into this same object: the category
 * ids, the names shown for them, and the min, max, sale price and profit of each SKU. Prices stay
 * strings throughout, while ratio is a double, so every computation combining them has to parse
 * and format text.
 */
package com.renvatra.flylamp.market.onsalesettings;

import java.util.List;

/**
 * /mall_marketing/item (a market item to put into the shop) and /distribute_item (a distributed
 * item to edit): the item, the distribution policy, its categories and per SKU the suggested
 * price, the lowest retail price (minPrice) and the retail price set (salePrice).
 */
public class OnSaleSettingsBean {
    private ItemInfoBean itemInfo;
    private List<PolicyBean> policy;
    /**
     * Replaced as a whole by setGroupIds, which keeps the given list itself rather than a copy.
     */
    private List<String> groupIds;
    private SkusBean skus;

    public ItemInfoBean getItemInfo() {
        return itemInfo;
    }

    public List<PolicyBean> getPolicy() {
        return policy;
    }

    public List<String> getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(List<String> groupIds) {
        this.groupIds = groupIds;
    }

    public SkusBean getSkus() {
        return skus;
    }

    public static class ItemInfoBean {
        private String itemId;
        private String title;
        private String desc;
        /** Local: the chosen categories' names. */
        private String goodsType;
        private CoverImageBean coverImage;

        public String getItemId() {
            return itemId;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(String goodsType) {
            this.goodsType = goodsType;
        }

        public CoverImageBean getCoverImage() {
            return coverImage;
        }

        public static class CoverImageBean {
            private double ar;
            private List<String> src;

            public double getAr() {
                return ar;
            }

            public List<String> getSrc() {
                return src;
            }
        }
    }

    public static class PolicyBean {
        private String content;

        public String getContent() {
            return content;
        }
    }

    public static class SkusBean {
        /** The share of a retail price that is the shop's profit. */
        private double ratio;
        private List<ListBean> list;

        public double getRatio() {
            return ratio;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String skuId;
            private String spec;
            private String quantity;
            private String price;
            /**
             * minPrice, maxPrice and salePrice all have setters, so the values that came with the
             * item can be overwritten in place.
             */
            private String minPrice;
            private String maxPrice;
            private String salePrice;
            private String profit;

            public String getSkuId() {
                return skuId;
            }

            public String getSpec() {
                return spec;
            }

            public String getQuantity() {
                return quantity;
            }

            public String getPrice() {
                return price;
            }

            public String getMinPrice() {
                return minPrice;
            }

            public void setMinPrice(String minPrice) {
                this.minPrice = minPrice;
            }

            public String getMaxPrice() {
                return maxPrice;
            }

            public void setMaxPrice(String maxPrice) {
                this.maxPrice = maxPrice;
            }

            public String getSalePrice() {
                return salePrice;
            }

            public void setSalePrice(String salePrice) {
                this.salePrice = salePrice;
            }

            public void setProfit(String profit) {
                this.profit = profit;
            }
        }
    }
}
