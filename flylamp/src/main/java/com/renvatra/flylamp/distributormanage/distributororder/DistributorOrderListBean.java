package com.renvatra.flylamp.distributormanage.distributororder;

import java.util.HashMap;
import java.util.List;

/**
 * Answer of /distribute_distributor/orders: a page of the orders placed at one friend's shop and the paging cursor.
 */
public class DistributorOrderListBean {

    private OrdersBean orders;

    public OrdersBean getOrders() {
        return orders;
    }

    public static class OrdersBean {
        private boolean isEnd;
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
            private String shippingFee;
            private String totalPrice;
            /** Button key to the link it opens ("" where the app calls the server itself). */
            private HashMap<String, String> buttons;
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

            public List<OrderInfosBean> getOrderInfos() {
                return orderInfos;
            }

            public static class OrderInfosBean {
                private String shopName;
                private String shopLink;
                private List<SkuInfoBean> skuInfo;

                public String getShopName() {
                    return shopName;
                }

                public String getShopLink() {
                    return shopLink;
                }

                public List<SkuInfoBean> getSkuInfo() {
                    return skuInfo;
                }

                public static class SkuInfoBean {
                    private String image;
                    private String title;
                    private String skuDesc;
                    private String oPrice;
                    private String price;
                    private String amount;
                    private String refundStatusShow;
                    private String link;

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

                    public String getLink() {
                        return link;
                    }

                    public void setLink(String link) {
                        this.link = link;
                    }
                }
            }
        }
    }
}
