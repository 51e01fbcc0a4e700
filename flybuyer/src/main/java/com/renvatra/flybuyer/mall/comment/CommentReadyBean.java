package com.renvatra.flybuyer.mall.comment;

import java.util.ArrayList;
import java.util.List;

/**
 * The review form of an order (/mall_comment/ready): its shop and the SKUs to rate.
 */
public class CommentReadyBean {

    private String shopLogo;
    private String shopName;
    private List<SkuInfosBean> skuInfos;

    public String getShopLogo() {
        return shopLogo;
    }

    public String getShopName() {
        return shopName;
    }

    public List<SkuInfosBean> getSkuInfos() {
        return skuInfos;
    }

    /**
     * One SKU of the order. The fields below the getters' ones are what the old review screen
     * keeps while the user fills the form in.
     */
    public static class SkuInfosBean {
        private String skuId;
        private String image;
        private String title;
        private String oPrice;
        private String price;
        private String amount;
        private String skuDesc;

        public String etString;
        public int ratingDesc;
        public int ratingService;
        public int ratingDelivery;
        public List<String> localPaths = new ArrayList<>();

        public String getSkuId() {
            return skuId;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getOPrice() {
            return oPrice;
        }

        public String getPrice() {
            return price;
        }

        public String getAmount() {
            return amount;
        }

        public String getSkuDesc() {
            return skuDesc;
        }

        /** Rated on all three scores. */
        public boolean isCommented() {
            return ratingDesc > 0 && ratingService > 0 && ratingDelivery > 0;
        }
    }
}
