/*
 * Models one search answer as nested beans with getters only: items holds wp, the isEnd flag and
 * the list of rows, and each row holds display strings, a link and an ImageBean. Nothing in these
 * classes sets a field, so a part the answer leaves out reads as null (false for isEnd), and
 * callers must check each level, as in getItems().getList().
 */
package com.renvatra.flybuyer.mall.search;

import java.util.List;

/**
 * A page of the /mall_search/item answer: the found items and the paging cursor.
 */
public class SearchBean {

    private ItemsBean items;

    public ItemsBean getItems() {
        return items;
    }

    public static class ItemsBean {
        private String wp;
        private boolean isEnd;
        private List<ListBean> list;

        public String getWp() {
            return wp;
        }

        /**
         * Named isIsEnd rather than isEnd; true means the answer marks this page as the last one.
         */
        public boolean isIsEnd() {
            return isEnd;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private ImageBean image;
            private String name;
            private String price;
            private String extraDesc;
            private String link;

            public ImageBean getImage() {
                return image;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getExtraDesc() {
                return extraDesc;
            }

            public String getLink() {
                return link;
            }
        }

        /** The image's size in pixels (numeric strings) and its URL. */
        public static class ImageBean {
            private String w;
            private String h;
            private String src;

            public String getW() {
                return w;
            }

            public String getH() {
                return h;
            }

            public String getSrc() {
                return src;
            }
        }
    }
}
