/*
 * Holds one order's detail as a tree of plain value objects. The outer object carries the order's
 * status, consignee, express, payment and point fields, a button map, order-level promotions and a
 * list of per-shop entries. Each per-shop entry nests shop info, SKU lines, a shop promotion,
 * reductions and group-buy info. Every field is private and has only a getter, except for
 * OrderInfosBean.setOrderId, so the values must be written by code that sets private fields
 * directly. Getters return the stored references, so changing a returned list or map changes the
 * bean itself.
 */
package com.renvatra.flybuyer.mall.order.detail;

import com.renvatra.flybuyer.widget.DialogReductionsFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The /mall_order answer: one order with its state, consignee, express, payment, buttons,
 * order-level promotions and its shops' goods.
 */
public class OrderDetailBean {

    private String status;
    private String statusDesc;
    private ConsigneeInfoBean consigneeInfo;
    private String buyerRemark;
    private ExpressBean express;
    private String overdue;
    private String informing;
    private String payId;
    private String payTime;
    private String transientPoint;
    private String permanentPoint;
    private String payMethod;
    /**
     * Prices and points are kept as text and never parsed or checked here, so any formatting or
     * arithmetic is up to the caller.
     */
    private String totalPrice;
    /**
     * The map is returned as held and is null when it was never filled, so callers must check for
     * null before calling containsKey or get.
     */
    private Map<String, String> buttons;
    /**
     * Declared as a concrete ArrayList, so getPromotions exposes that type, while itemInfos is
     * exposed only as a List.
     */
    private ArrayList<PromotionsBean> promotions;
    /**
     * Holds one entry per shop in the order. Each entry has its own totalPrice, and nothing in
     * this file relates that value to the outer totalPrice.
     */
    private List<OrderInfosBean> itemInfos;

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public ConsigneeInfoBean getConsigneeInfo() {
        return consigneeInfo;
    }

    public String getBuyerRemark() {
        return buyerRemark;
    }

    public ExpressBean getExpress() {
        return express;
    }

    public String getOverdue() {
        return overdue;
    }

    public String getInforming() {
        return informing;
    }

    public String getPayId() {
        return payId;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getTransientPoint() {
        return transientPoint;
    }

    public String getPermanentPoint() {
        return permanentPoint;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public Map<String, String> getButtons() {
        return buttons;
    }

    public ArrayList<PromotionsBean> getPromotions() {
        return promotions;
    }

    public List<OrderInfosBean> getItemInfos() {
        return itemInfos;
    }

    public static class ConsigneeInfoBean {
        private String name;
        private String phone;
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

    public static class ExpressBean {
        private String company;
        private String identity;

        public String getCompany() {
            return company;
        }

        public String getIdentity() {
            return identity;
        }
    }

    public static class PromotionsBean {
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
     * Per-shop part of the order. Its own promotions field uses ShopPromotionsBean, which adds an
     * effect field that the order-level PromotionsBean lacks, so the two types are not
     * interchangeable.
     */
    public static class OrderInfosBean {
        private String orderId;
        private ShopInfoBean shopInfo;
        private List<SkuInfoBean> skuInfo;
        private String shippingFee;
        private String totalPrice;
        private String orderTime;
        private ShopPromotionsBean promotions;
        /**
         * Shares its element type with DialogReductionsFragment, so any change to that nested
         * class also changes this model.
         */
        private List<DialogReductionsFragment.ReductionsBean> reductions;
        private PintuanInfoBean pintuanInfo;

        /**
         * This is the only setter in the file. It replaces whatever id is already held, including
         * one written when the bean was first filled.
         */
        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public ShopInfoBean getShopInfo() {
            return shopInfo;
        }

        public List<SkuInfoBean> getSkuInfo() {
            return skuInfo;
        }

        public String getShippingFee() {
            return shippingFee;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public ShopPromotionsBean getPromotions() {
            return promotions;
        }

        public List<DialogReductionsFragment.ReductionsBean> getReductions() {
            return reductions;
        }

        public PintuanInfoBean getPintuanInfo() {
            return pintuanInfo;
        }

        public static class ShopInfoBean {
            private String shopName;
            private String shopLink;

            public String getShopName() {
                return shopName;
            }

            public String getShopLink() {
                return shopLink;
            }
        }

        /**
         * Every value here is kept as received text. For example, amount may hold "2" and is not
         * converted into a number.
         */
        public static class SkuInfoBean {
            private String image;
            private String title;
            private String skuDesc;
            private String oPrice;
            private String price;
            private String amount;
            private String refundLink;
            private String refundStatusShow;
            private String itemLink;
            private String days;
            private String deposit;

            public String getImage() {
                return image;
            }

            public String getTitle() {
                return title;
            }

            public String getSkuDesc() {
                return skuDesc;
            }

            /**
             * Because the name starts with two capital letters, bean introspection derives the
             * property name "OPrice" from this getter, not "oPrice".
             */
            public String getOPrice() {
                return oPrice;
            }

            public String getPrice() {
                return price;
            }

            public String getAmount() {
                return amount;
            }

            public String getRefundLink() {
                return refundLink;
            }

            public String getRefundStatusShow() {
                return refundStatusShow;
            }

            public String getItemLink() {
                return itemLink;
            }

            public String getDays() {
                return days;
            }

            public String getDeposit() {
                return deposit;
            }
        }

        public static class ShopPromotionsBean {
            private String title;
            private String desc;
            private String effect;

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
         * showInvite is the only primitive field in the file, so it reads false, not null, when
         * the answer leaves it out. The other two fields read null in that case.
         */
        public static class PintuanInfoBean {
            private String progress;
            private String link;
            private boolean showInvite;

            public String getProgress() {
                return progress;
            }

            public String getLink() {
                return link;
            }

            public boolean isShowInvite() {
                return showInvite;
            }
        }
    }
}
