/*
 * Holds one order's detail as plain read-only data: status text, consignee, buyer remark, express,
 * payment details, total price, a button map and a list of item groups. Each OrderInfosBean nests
 * its shop name, SKU lines, point entries, group-buy data and promotion, so a reader walks from
 * the order through itemInfos down to each SKU. The only setter is setOrderId, so every other
 * field is filled by code that writes fields directly. Until then each getter returns null, or
 * false for showInvite. None of the methods computes or checks anything.
 */
package com.renvatra.flylamp.orderManage.detail;

import com.renvatra.flylamp.widgets.DialogShareFragment;

import java.util.List;
import java.util.Map;

/**
 * Answer of /mall_order: one order of the shop as the owner sees it.
 */
public class OrderDetailBean {

    private String statusDesc;
    private ConsigneeInfoBean consigneeInfo;
    private String buyerRemark;
    private ExpressBean express;
    private String payId;
    private String payTime;
    private String payMethod;
    /**
     * Amounts such as totalPrice are kept as strings and returned unparsed, so any formatting or
     * arithmetic is left to the caller.
     */
    private String totalPrice;
    /** Button key to the link it opens, e.g. "showShipping". */
    private Map<String, String> buttons;
    /**
     * The getters return the stored list and map themselves, not copies, so changes a caller makes
     * to them show up in this bean.
     */
    private List<OrderInfosBean> itemInfos;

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

    public String getPayId() {
        return payId;
    }

    public String getPayTime() {
        return payTime;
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

    /**
     * Each entry carries one ShopInfoBean, so the SKUs in its skuInfo are read under that shop's
     * name, with the entry's own shipping fee, total and order time beside them.
     */
    public static class OrderInfosBean {
        private String orderId;
        private ShopInfoBean shopInfo;
        private List<SkuInfoBean> skuInfo;
        private String shippingFee;
        private String totalPrice;
        private String orderTime;
        private List<PointBean> point;
        private PintuanInfoBean pintuanInfo;
        private PromotionsBean promotions;

        /**
         * This is the only setter in the file, so orderId is the one field callers can assign
         * after the bean is built.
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

        /**
         * Each point entry is a name and value pair of strings, read as given with no lookup by
         * name.
         */
        public List<PointBean> getPoint() {
            return point;
        }

        public PintuanInfoBean getPintuanInfo() {
            return pintuanInfo;
        }

        public PromotionsBean getPromotions() {
            return promotions;
        }

        public static class ShopInfoBean {
            private String shopName;

            public String getShopName() {
                return shopName;
            }
        }

        /**
         * Every SKU field is a string, including amount, days and deposit, so a count of two
         * arrives as "2" and needs parsing before use as a number.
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
            private String distributionPolicy;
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

            public String getDistributionPolicy() {
                return distributionPolicy;
            }

            public String getDays() {
                return days;
            }

            public String getDeposit() {
                return deposit;
            }
        }

        public static class PointBean {
            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }

        /**
         * showInvite is a primitive, so an unset flag reads as false rather than null. shareInfo
         * is held as the share dialog's own type and is handed on unchanged.
         */
        public static class PintuanInfoBean {
            private boolean showInvite;
            private String progress;
            private String link;
            private DialogShareFragment.ShareInfo shareInfo;

            public boolean isShowInvite() {
                return showInvite;
            }

            public String getProgress() {
                return progress;
            }

            public String getLink() {
                return link;
            }

            public DialogShareFragment.ShareInfo getShareInfo() {
                return shareInfo;
            }
        }

        /**
         * Promotion text only: title, desc and effect are strings, with no amount here to apply to
         * the prices.
         */
        public static class PromotionsBean {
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
    }
}
