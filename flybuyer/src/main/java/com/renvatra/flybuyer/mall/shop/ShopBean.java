/*
 * Models one shop answer as four independent blocks read through getters: shopInfo for the header,
 * tab for the tab strip and its chips, promotions for the coupons and items for the goods page.
 * Most fields are read-only strings. The few setters let the client change those values in place
 * after parsing: favCount and isFav on the shop, and template, fav and showFollow on each goods
 * content. A missing block reads as null, so each getter's result needs a check before use.
 */
package com.renvatra.flybuyer.mall.shop;

import java.util.ArrayList;
import java.util.List;

/**
 * The /mall_shop answer: the shop's header, its tabs (type "3" carries the category chips), the
 * coupons to receive and a page of goods laid out by items.template.
 */
public class ShopBean {

    private ShopInfoBean shopInfo;
    private List<TabBean> tab;
    /**
     * Declared as ArrayList rather than List, so callers get the concrete type without a cast or
     * copy.
     */
    private ArrayList<PromotionsBean> promotions;
    private ItemsBean items;

    public ShopInfoBean getShopInfo() {
        return shopInfo;
    }

    public List<TabBean> getTab() {
        return tab;
    }

    public ArrayList<PromotionsBean> getPromotions() {
        return promotions;
    }

    public ItemsBean getItems() {
        return items;
    }

    public static class ShopInfoBean {
        private String shopId;
        private String logo;
        private String cover;
        private String shopName;
        private String sales;
        /**
         * Kept as a string, so a changed count passed to setFavCount must already be formatted
         * text; nothing here does arithmetic on it.
         */
        private String favCount;
        private boolean isFav;
        private String score;

        public String getShopId() {
            return shopId;
        }

        public String getLogo() {
            return logo;
        }

        public String getCover() {
            return cover;
        }

        public String getShopName() {
            return shopName;
        }

        public String getSales() {
            return sales;
        }

        public String getFavCount() {
            return favCount;
        }

        public void setFavCount(String favCount) {
            this.favCount = favCount;
        }

        public boolean isIsFav() {
            return isFav;
        }

        public void setIsFav(boolean isFav) {
            this.isFav = isFav;
        }

        public String getScore() {
            return score;
        }
    }

    public static class TabBean {
        private String name;
        private String type;
        /**
         * isSelected and showCates are ints rather than booleans; this class gives no meaning to
         * their values and only passes them through.
         */
        private int isSelected;
        private int showCates;
        /**
         * Tabs without chips may leave this null, so check it before iterating.
         */
        private List<ListBean> list;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public int getIsSelected() {
            return isSelected;
        }

        public int getShowCates() {
            return showCates;
        }

        public List<ListBean> getList() {
            return list;
        }

        /** A category chip: value is the categoryId sent back. */
        public static class ListBean {
            private String name;
            /**
             * Kept as the raw string from the answer and not parsed, so it can be sent back
             * exactly as received.
             */
            private String value;
            private int isSelected;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }

            public int getIsSelected() {
                return isSelected;
            }
        }
    }

    public static class PromotionsBean {
        private String promotionId;
        private String faceWorth;
        private String condition;
        private String time;

        public String getPromotionId() {
            return promotionId;
        }

        public String getFaceWorth() {
            return faceWorth;
        }

        public String getCondition() {
            return condition;
        }

        public String getTime() {
            return time;
        }
    }

    public static class ItemsBean {
        private String wp;
        private boolean isEnd;
        /**
         * This is the page-level template. ContentBean has its own template field with a setter,
         * so each row's content can carry this value once it is copied down.
         */
        private String template;
        private List<ListBean> list;

        public String getWp() {
            return wp;
        }

        public boolean isIsEnd() {
            return isEnd;
        }

        public String getTemplate() {
            return template;
        }

        public List<ListBean> getList() {
            return list;
        }

        /** One goods row, with an optional header text above it. */
        public static class ListBean {
            /**
             * head may be null for rows without a header text, so a binder should check it before
             * showing one.
             */
            private String head;
            private ContentBean content;

            public String getHead() {
                return head;
            }

            public ContentBean getContent() {
                return content;
            }

            /** The goods; template is copied from the items block, showFollow is the client's overlay state. */
            public static class ContentBean {
                private String template;
                private String itemId;
                /**
                 * fav and showFollow are the only ContentBean fields with setters besides
                 * template, so a follow toggle on one goods changes this object in place.
                 */
                private boolean fav;
                private boolean showFollow;
                private double ar;
                /**
                 * Carries both a single image and a list images; this class does not say which one
                 * a template uses, and either may be null.
                 */
                private String image;
                private List<String> images;
                private String name;
                private String price;
                private String desc;
                private String link;

                public String getTemplate() {
                    return template;
                }

                public void setTemplate(String template) {
                    this.template = template;
                }

                public String getItemId() {
                    return itemId;
                }

                public boolean isFav() {
                    return fav;
                }

                public void setFav(boolean fav) {
                    this.fav = fav;
                }

                public boolean isShowFollow() {
                    return showFollow;
                }

                public void setShowFollow(boolean showFollow) {
                    this.showFollow = showFollow;
                }

                public double getAr() {
                    return ar;
                }

                public String getImage() {
                    return image;
                }

                public List<String> getImages() {
                    return images;
                }

                public String getName() {
                    return name;
                }

                public String getPrice() {
                    return price;
                }

                public String getDesc() {
                    return desc;
                }

                public String getLink() {
                    return link;
                }
            }
        }
    }
}
