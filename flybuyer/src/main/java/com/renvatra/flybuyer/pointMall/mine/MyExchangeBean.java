/*
 * Models one page of the exchange list as orders, which holds wp, isEnd and the list of orders.
 * Each order has totals and per-shop blocks, and each shop block has its sku rows. ItemBean
 * flattens one sku and its order's totals into one object, so a row needs no walk up the tree.
 */
package com.renvatra.flybuyer.pointMall.mine;

import java.util.List;

/**
 * One page of my exchanges (/pointmall_order/list, /listmore). ItemBean is the row the adapter
 * builds from an order.
 */
public class MyExchangeBean {
    private OrdersBean orders;

    public OrdersBean getOrders() {
        return orders;
    }

    public static class OrdersBean {
        private String wp;
        private boolean isEnd;
        private List<ListBean> list;

        public String getWp() {
            return wp;
        }

        public boolean isIsEnd() {
            return isEnd;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * Order-level shippingFee and totalPrice, shared by every sku under this order.
             */
            private String shippingFee;
            private String totalPrice;
            private List<OrderInfosBean> orderInfos;

            public String getShippingFee() {
                return shippingFee;
            }

            public String getTotalPrice() {
                return totalPrice;
            }

            public List<OrderInfosBean> getOrderInfos() {
                return orderInfos;
            }

            public static class OrderInfosBean {
                private String shopName;
                /**
                 * Skus sit under the shop, so the shop name is one level above each SkuInfoBean.
                 */
                private List<SkuInfoBean> skuInfo;

                public String getShopName() {
                    return shopName;
                }

                public List<SkuInfoBean> getSkuInfo() {
                    return skuInfo;
                }

                public static class SkuInfoBean {
                    private String image;
                    private String title;
                    /**
                     * An int here, unlike the string amount in ExchangeConfirmBean's sku rows.
                     */
                    private int amount;
                    private String skuDesc;
                    private String price;

                    public String getImage() {
                        return image;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public int getAmount() {
                        return amount;
                    }

                    public String getSkuDesc() {
                        return skuDesc;
                    }

                    public String getPrice() {
                        return price;
                    }
                }
            }
        }
    }

    /**
     * Keeps no link back to the order it came from, so any field not copied in is lost for that
     * row.
     */
    public static class ItemBean {
        private String image;
        private String title;
        private int amount;
        private String skuDesc;
        private String price;
        private String shippingFee;
        private String totalPrice;
        /**
         * Not set by the constructor, so it stays null until setShopName is called.
         */
        private String shopName;

        /**
         * Takes fields from two levels: sku values from a SkuInfoBean, and shippingFee and
         * totalPrice from its order. It does not take shopName, which lives in the OrderInfosBean
         * between those two levels.
         */
        public ItemBean(String image, String title, int amount, String skuDesc, String price, String shippingFee, String totalPrice) {
            this.image = image;
            this.title = title;
            this.amount = amount;
            this.skuDesc = skuDesc;
            this.price = price;
            this.shippingFee = shippingFee;
            this.totalPrice = totalPrice;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public int getAmount() {
            return amount;
        }

        public String getSkuDesc() {
            return skuDesc;
        }

        public String getPrice() {
            return price;
        }

        public String getShippingFee() {
            return shippingFee;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getShopName() {
            return shopName;
        }

        /**
         * The only setter, and the one way to give an ItemBean its shop name after it is built.
         */
        public void setShopName(String shopName) {
            this.shopName = shopName;
        }
    }
}
