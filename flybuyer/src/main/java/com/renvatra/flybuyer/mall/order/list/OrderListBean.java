/*
 * Holds one page of mall orders as nested holder classes. The outer object wraps an OrdersBean,
 * which carries the end flag, the wp string and the list of orders. Each order holds price
 * strings, a button map, a PintuanInfoBean and one or more shop groups, and each shop group lists
 * its SKU lines. Only the two link setters change a value once the object is filled, and every
 * other field is read through its getter as it stands.
 */
package com.renvatra.flybuyer.mall.order.list;

import java.util.HashMap;
import java.util.List;

/**
 * The /mall_order/list (and /mall_refund/list) answer: one page of orders with the paging cursor.
 */
public class OrderListBean {

    /**
     * Stays null unless something fills it, so getOrders can return null and callers should check
     * before reading the page.
     */
    private OrdersBean orders;

    public OrdersBean getOrders() {
        return orders;
    }

    public static class OrdersBean {
        /**
         * Read through isIsEnd with the doubled prefix, so callers must use that name rather than
         * isEnd.
         */
        private boolean isEnd;
        /**
         * Kept as an opaque string that nothing here parses or changes; getWp hands it back as it
         * was filled.
         */
        private String wp;
        private List<ListBean> list;

        public boolean isIsEnd() {
            return isEnd;
        }

        public String getWp() {
            return wp;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String orderId;
            private String link;
            private String status;
            private String statusForShow;
            /**
             * Money values are held as strings, so any sum or comparison needs parsing first, and
             * nothing here checks their format or guards against null.
             */
            private String shippingFee;
            private String totalPrice;
            /**
             * getButtons returns this map itself rather than a copy, so changes a caller makes
             * through it show in the order.
             */
            private HashMap<String, String> buttons;
            private PintuanInfoBean pintuanInfo;
            /**
             * One order can span several shops, with one OrderInfosBean for each, and the list is
             * null if it was never filled.
             */
            private List<OrderInfosBean> orderInfos;

            public String getOrderId() {
                return orderId;
            }

            public String getLink() {
                return link;
            }

            public String getStatus() {
                return status;
            }

            public String getStatusForShow() {
                return statusForShow;
            }

            public String getShippingFee() {
                return shippingFee;
            }

            public String getTotalPrice() {
                return totalPrice;
            }

            public HashMap<String, String> getButtons() {
                return buttons;
            }

            public PintuanInfoBean getPintuanInfo() {
                return pintuanInfo;
            }

            public List<OrderInfosBean> getOrderInfos() {
                return orderInfos;
            }

            public static class PintuanInfoBean {
                private boolean showInvite;
                private String link;
                private String progress;

                public boolean isShowInvite() {
                    return showInvite;
                }

                public String getLink() {
                    return link;
                }

                public String getProgress() {
                    return progress;
                }
            }

            public static class OrderInfosBean {
                private String shopName;
                private String shopLink;
                private String link;
                private List<SkuInfoBean> skuInfo;

                public String getShopName() {
                    return shopName;
                }

                public String getShopLink() {
                    return shopLink;
                }

                public String getLink() {
                    return link;
                }

                /**
                 * One of only two setters in the file, which lets a caller replace the shop
                 * group's link after the object is filled.
                 */
                public void setLink(String link) {
                    this.link = link;
                }

                public List<SkuInfoBean> getSkuInfo() {
                    return skuInfo;
                }

                public static class SkuInfoBean {
                    private String link;
                    private String image;
                    private String title;
                    private String skuDesc;
                    /**
                     * Held beside price as a second price string, and read through getOPrice with
                     * a capital O.
                     */
                    private String oPrice;
                    private String price;
                    private String amount;
                    private String refundStatusShow;

                    public String getLink() {
                        return link;
                    }

                    /**
                     * Like the shop group's setter, this replaces the SKU line's link after
                     * filling and leaves the other fields untouched.
                     */
                    public void setLink(String link) {
                        this.link = link;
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

                    public String getOPrice() {
                        return oPrice;
                    }

                    public String getPrice() {
                        return price;
                    }

                    public String getAmount() {
                        return amount;
                    }

                    public String getRefundStatusShow() {
                        return refundStatusShow;
                    }
                }
            }
        }
    }
}
