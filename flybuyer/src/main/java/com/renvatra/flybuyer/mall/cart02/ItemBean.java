/*
 * Nested beans mirror the item JSON, with getters and no setters, and the spec picker fills
 * ItemInfoBean from a JSON string with Gson. ItemInfoBean carries the display title and base
 * price. Its SkuInfo links the property lists to stock per key combination and to the cover
 * images.
 */
package com.renvatra.flybuyer.mall.cart02;

import java.util.List;
import java.util.Map;

/**
 * The part of the /mall_item answer that the cart's spec picker reads: title, price and the SKU
 * table of the item.
 */
public class ItemBean {

    private ItemInfoBean itemInfo;

    public ItemInfoBean getItemInfo() {
        return itemInfo;
    }

    public static class ItemInfoBean {
        private String title;
        /**
         * Shown as text until every property is picked, when the chosen stock entry's price
         * replaces it.
         */
        private String price;
        private SkuInfo skuInfo;

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public SkuInfo getSkuInfo() {
            return skuInfo;
        }

        /**
         * stockInfo is keyed by the value keys of the first two properties joined with "-" (one
         * key alone when there is one property).
         */
        public static class SkuInfo {
            private List<PropertiesBean> properties;
            /**
             * A combined key may be absent, and the picker counts an absent key as zero stock.
             */
            private Map<String, StockInfoBean> stockInfo;
            /**
             * The picker opens its image browser only when this list has at least one entry.
             */
            private List<CoversBean> covers;

            public List<PropertiesBean> getProperties() {
                return properties;
            }

            public Map<String, StockInfoBean> getStockInfo() {
                return stockInfo;
            }

            public List<CoversBean> getCovers() {
                return covers;
            }

            public static class PropertiesBean {
                private String propertyName;
                private List<PropertyValueListBean> propertyValueList;

                public String getPropertyName() {
                    return propertyName;
                }

                public List<PropertyValueListBean> getPropertyValueList() {
                    return propertyValueList;
                }

                public static class PropertyValueListBean {
                    /**
                     * The picker joins this into stock keys and compares it with saved selections,
                     * while v is the text it displays.
                     */
                    private String k;
                    private String v;

                    public String getK() {
                        return k;
                    }

                    public String getV() {
                        return v;
                    }
                }
            }

            public static class StockInfoBean {
                private String skuId;
                /**
                 * Caps the picker's count. A value whose matching entries sum below 1 is shown
                 * disabled.
                 */
                private int quantity;
                private String price;
                private String image;

                public String getSkuId() {
                    return skuId;
                }

                public int getQuantity() {
                    return quantity;
                }

                public String getPrice() {
                    return price;
                }

                public String getImage() {
                    return image;
                }
            }

            public static class CoversBean {
                private String name;
                private String cover;

                public String getName() {
                    return name;
                }

                public String getCover() {
                    return cover;
                }
            }
        }
    }
}
