/*
 * Holds the parsed order-confirm answer as a tree of Serializable beans. The root carries the
 * total, the consignee, card, coupon, points and credit data and the page-level promotions, and
 * each OrderInfoBean groups one shop's header, shipping options, coupon, reductions and
 * SkuInfoBean lines. Every nested class implements Serializable because serializing the root
 * writes out each non-null field it reaches, and a non-serializable object anywhere in the tree
 * throws NotSerializableException. Most members are getters; the few setters (card, consignee,
 * selections, remark, shop coupon) let those values be changed on the parsed copy.
 */
package com.renvatra.flybuyer.mall.order.confirm;

import com.renvatra.flybuyer.widget.DialogReductionsFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The /mall_order/confirm answer: the priced order per shop, the consignee, points, platform
 * coupons, credit (no-deposit) info, order-level promotions and the lines that cannot be bought.
 * Serializable because the select dialogs take it (or one shop's part) as an argument.
 */
public class RentOrderConfirmBean implements Serializable {

    /**
     * There is one entry per shop, and each shop's lines, shipping choice and coupon sit in its
     * own OrderInfoBean rather than at the root.
     */
    private List<OrderInfoBean> orderInfo;
    private ConsigneeInfoBean consigneeInfo;
    /**
     * Prices and flags such as showFreeDeposit are kept as strings, so any arithmetic or boolean
     * test on them needs parsing first. This root totalPrice is separate from each shop's own
     * totalPrice.
     */
    private String totalPrice;
    private String showFreeDeposit;
    private String platformPromotionId;
    /**
     * cardId and cardName are the only root fields with setters, so the chosen card can be
     * replaced on this copy. They are independent, so setting one leaves the other as it was.
     */
    private String cardId;
    private String cardName;
    private List<PlatformCouponsBean> platformCoupons;
    private List<PointsBean> points;
    private CreditInfoBean creditInfo;
    /**
     * At root level the simple name PromotionsBean means the title-and-description class below,
     * not the shop coupon class nested in OrderInfoBean. The field is declared as ArrayList, which
     * is itself Serializable.
     */
    private ArrayList<PromotionsBean> promotions;
    private List<InvalidsBean> invalids;

    public List<OrderInfoBean> getOrderInfo() {
        return orderInfo;
    }

    public ConsigneeInfoBean getConsigneeInfo() {
        return consigneeInfo;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getShowFreeDeposit() {
        return showFreeDeposit;
    }

    public String getPlatformPromotionId() {
        return platformPromotionId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public List<PlatformCouponsBean> getPlatformCoupons() {
        return platformCoupons;
    }

    public List<PointsBean> getPoints() {
        return points;
    }

    public CreditInfoBean getCreditInfo() {
        return creditInfo;
    }

    public ArrayList<PromotionsBean> getPromotions() {
        return promotions;
    }

    public List<InvalidsBean> getInvalids() {
        return invalids;
    }

    /**
     * Every field has a setter, so a different address can be written into this same object field
     * by field, and changing only some fields leaves the others from the earlier address.
     */
    public static class ConsigneeInfoBean implements Serializable {
        private String name;
        private String phone;
        private String province;
        private String city;
        private String district;
        private String address;
        private String consigneeId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getConsigneeId() {
            return consigneeId;
        }

        public void setConsigneeId(String consigneeId) {
            this.consigneeId = consigneeId;
        }
    }

    /**
     * selected is the one writable field, so marking one coupon does not clear the others; keeping
     * a single selection is up to whoever calls setSelected.
     */
    public static class PlatformCouponsBean implements Serializable {
        private String platformCouponId;
        private String title;
        private boolean selected;

        public String getPlatformCouponId() {
            return platformCouponId;
        }

        public String getTitle() {
            return title;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Every field is read-only. total and usable are doubles, and intValue is only a flag beside
     * them, so nothing here rounds or checks an amount. inputValue stays a string.
     */
    public static class PointsBean implements Serializable {
        private String name;
        private String title;
        private String totalDesc;
        private boolean show;
        private boolean switcher;
        private double total;
        private double usable;
        private boolean intValue;
        private String inputHint;
        private String inputValue;
        private boolean inputEnable;
        private boolean unfold;

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getTotalDesc() {
            return totalDesc;
        }

        public boolean isShow() {
            return show;
        }

        public boolean isSwitcher() {
            return switcher;
        }

        public double getTotal() {
            return total;
        }

        public double getUsable() {
            return usable;
        }

        public boolean isIntValue() {
            return intValue;
        }

        public String getInputHint() {
            return inputHint;
        }

        public String getInputValue() {
            return inputValue;
        }

        public boolean isInputEnable() {
            return inputEnable;
        }

        public boolean isUnfold() {
            return unfold;
        }
    }

    /**
     * It holds only description strings, so none of its amounts is numeric.
     */
    public static class CreditInfoBean implements Serializable {
        private String freeDepositTotalPriceDesc;
        private String admittanceScoreDesc;
        private String totalPriceDesc;

        public String getFreeDepositTotalPriceDesc() {
            return freeDepositTotalPriceDesc;
        }

        public String getAdmittanceScoreDesc() {
            return admittanceScoreDesc;
        }

        public String getTotalPriceDesc() {
            return totalPriceDesc;
        }
    }

    public static class PromotionsBean implements Serializable {
        private String title;
        private String desc;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * Lines that cannot be bought carry their own display fields instead of pointing at a
     * SkuInfoBean. Their amount is a string, unlike SkuInfoBean's int amount.
     */
    public static class InvalidsBean implements Serializable {
        private String image;
        private String title;
        private String error;
        private String price;
        private String amount;
        private String oPrice;

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getError() {
            return error;
        }

        public String getPrice() {
            return price;
        }

        public String getAmount() {
            return amount;
        }

        /**
         * This getter is named getOPrice here but getoPrice in SkuInfoBean.
         */
        public String getOPrice() {
            return oPrice;
        }
    }

    public static class OrderInfoBean implements Serializable {
        private ShopInfoBean shopInfo;
        private String shippingTemplateId;
        private String shippingFee;
        private String totalPrice;
        private String remark;
        private String couponUseThreshold;
        /**
         * The field is declared as Object, so its shape is whatever the parser produced.
         * Serializing the bean succeeds only when that run-time value is itself serializable.
         */
        private Object itemPromotions;
        /**
         * The elements are DialogReductionsFragment.ReductionsBean objects, so serializing a
         * non-empty list also needs that class to be Serializable.
         */
        private List<DialogReductionsFragment.ReductionsBean> reductions;
        /**
         * Inside OrderInfoBean the simple name PromotionsBean resolves to the nested coupon class
         * below, which shadows the root-level one. This field therefore holds the shop coupon with
         * couponId and effect, not a title-and-description promotion.
         */
        private PromotionsBean promotions;
        private List<ShippingListBean> shippingList;
        private List<SkuInfoBean> skuInfo;

        public ShopInfoBean getShopInfo() {
            return shopInfo;
        }

        public String getShippingTemplateId() {
            return shippingTemplateId;
        }

        public String getShippingFee() {
            return shippingFee;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getRemark() {
            return remark;
        }

        /**
         * remark and promotions are a shop's only writable fields, so its remark and its shop
         * coupon can be replaced in place on this copy.
         */
        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCouponUseThreshold() {
            return couponUseThreshold;
        }

        public Object getItemPromotions() {
            return itemPromotions;
        }

        public List<DialogReductionsFragment.ReductionsBean> getReductions() {
            return reductions;
        }

        public PromotionsBean getPromotions() {
            return promotions;
        }

        public void setPromotions(PromotionsBean promotions) {
            this.promotions = promotions;
        }

        public List<ShippingListBean> getShippingList() {
            return shippingList;
        }

        public List<SkuInfoBean> getSkuInfo() {
            return skuInfo;
        }

        public static class ShopInfoBean implements Serializable {
            private String shopId;
            private String logo;
            private String shopName;

            public String getShopId() {
                return shopId;
            }

            public String getLogo() {
                return logo;
            }

            public String getShopName() {
                return shopName;
            }
        }

        /**
         * The shop coupon: couponId "-1" (or none) means no coupon is used.
         */
        public static class PromotionsBean implements Serializable {
            private String shopId;
            private String couponId;
            private String title;
            private String desc;
            private String effect;

            public String getShopId() {
                return shopId;
            }

            /**
             * shopId and couponId have setters, so a different coupon choice can be written into
             * the same object. title, desc and effect keep their received values and are not
             * updated alongside.
             */
            public void setShopId(String shopId) {
                this.shopId = shopId;
            }

            public String getCouponId() {
                return couponId;
            }

            public void setCouponId(String couponId) {
                this.couponId = couponId;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getEffect() {
                return effect;
            }
        }

        /**
         * As with platform coupons, calling setSelected on one option does not clear another, so
         * keeping at most one option selected is up to the caller.
         */
        public static class ShippingListBean implements Serializable {
            private String shippingId;
            private String content;
            private String fee;
            private boolean selected;

            public String getShippingId() {
                return shippingId;
            }

            public String getContent() {
                return content;
            }

            public String getFee() {
                return fee;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }

        public static class SkuInfoBean implements Serializable {
            private String skuId;
            /**
             * amount is an int here while SkuToPost.amount is a String, so copying it into a post
             * bean needs a conversion, for example 2 to "2".
             */
            private int amount;
            private String cartId;
            private String days;
            /**
             * Its getter is isIsRenting, not isRenting, so callers must use that name.
             */
            private boolean isRenting;
            private String image;
            private String title;
            private String skuDesc;
            private String price;
            private String oPrice;
            private String serviceCharge;
            private String deposit;
            /**
             * activityId and activityGroupId mirror RentOrderItemInfoToPost.ActivityInfo, which
             * has setters for the same two names; ActivityBean itself is read-only.
             */
            private ActivityBean activity;

            public String getSkuId() {
                return skuId;
            }

            public int getAmount() {
                return amount;
            }

            public String getCartId() {
                return cartId;
            }

            public String getDays() {
                return days;
            }

            public boolean isIsRenting() {
                return isRenting;
            }

            public String getImage() {
                return image;
            }

            public String getTitle() {
                return title;
            }

            public String getSkuDesc() {
                return skuDesc;
            }

            public String getPrice() {
                return price;
            }

            public String getoPrice() {
                return oPrice;
            }

            public String getServiceCharge() {
                return serviceCharge;
            }

            public String getDeposit() {
                return deposit;
            }

            public ActivityBean getActivity() {
                return activity;
            }

            public static class ActivityBean implements Serializable {
                private String activityId;
                private String activityGroupId;

                public String getActivityId() {
                    return activityId;
                }

                public String getActivityGroupId() {
                    return activityGroupId;
                }
            }
        }
    }
}
