/*
 * Models one item answer as a single itemInfo block with text fields, a status code, a cover of
 * one or more images and an ordered list of detail blocks. It has getters only; an absent part
 * reads as null, and the numeric fields read as 0.
 */
package com.renvatra.flybuyer.pointMall.detail;

import java.util.List;

/**
 * /pointmall_item: one points item with its cover images and detail blocks.
 */
public class PointsGoodsDetailBean {
    private ItemInfoBean itemInfo;

    public ItemInfoBean getItemInfo() {
        return itemInfo;
    }

    /**
     * status: 0 can be exchanged, 1 sold out, 2 off the shelf, 3 not enough left.
     */
    public static class ItemInfoBean {
        /**
         * An int compared against the codes in the class comment; a missing status reads as 0, the
         * same as the can-be-exchanged code.
         */
        private int status;
        private String title;
        private String desc;
        private String price;
        private String discountInfo;
        private String sales;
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

        public String getDiscountInfo() {
            return discountInfo;
        }

        public String getSales() {
            return sales;
        }

        public CoverImageBean getCoverImage() {
            return coverImage;
        }

        public List<DetailContentBean> getDetailContent() {
            return detailContent;
        }

        public static class CoverImageBean {
            private double ar;
            /**
             * A list, so the cover can show several images; it may be null or empty when the
             * answer has none.
             */
            private List<String> src;

            public double getAr() {
                return ar;
            }

            public List<String> getSrc() {
                return src;
            }
        }

        /**
         * type "image" (image, ar) or "text" (text).
         */
        public static class DetailContentBean {
            private String type;
            private String image;
            /**
             * Only the fields matching type are filled; for a text block, image stays null and ar
             * reads 0, so ar should not be used there.
             */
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
