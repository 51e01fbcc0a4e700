/*
 * Holds the wall answer in two parts: a list of sub-category entries with name, picture and link,
 * and a block of goods with wp, isEnd and one page of items. No constructor or setter writes any
 * field, so values arrive only from outside the class. Any field left unset makes its getter
 * return null or false.
 */
package com.renvatra.flybuyer.mall.category.list;

import java.util.List;

/**
 * The /mall_wall_catewall answer: the sub-category grid and a page of the category's goods.
 */
class WallBean {

    private List<CategoriesBean> categories;
    private ItemsBean items;

    List<CategoriesBean> getCategories() {
        return categories;
    }

    ItemsBean getItems() {
        return items;
    }

    static class CategoriesBean {
        private String name;
        private String image;
        private String link;

        String getName() {
            return name;
        }

        String getImage() {
            return image;
        }

        String getLink() {
            return link;
        }
    }

    static class ItemsBean {
        private boolean isEnd;
        private String wp;
        private List<ListBean> list;

        /**
         * isIsEnd is the getter for the field isEnd; the doubled prefix comes from the field name
         * already starting with "is".
         */
        boolean isIsEnd() {
            return isEnd;
        }

        String getWp() {
            return wp;
        }

        List<ListBean> getList() {
            return list;
        }

        static class ListBean {
            /**
             * Unlike CategoriesBean, where image is a plain string, an item's image is a nested
             * object holding the src string.
             */
            private ImageBean image;
            private String title;
            private String price;
            private String extraDesc;
            private String link;

            ImageBean getImage() {
                return image;
            }

            String getTitle() {
                return title;
            }

            String getPrice() {
                return price;
            }

            String getExtraDesc() {
                return extraDesc;
            }

            String getLink() {
                return link;
            }
        }

        /**
         * ImageBean is nested in ItemsBean next to ListBean, not inside it, so its full name is
         * WallBean.ItemsBean.ImageBean.
         */
        static class ImageBean {
            private String src;

            String getSrc() {
                return src;
            }
        }
    }
}
