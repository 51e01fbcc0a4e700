/*
 * Models one page of a category list. On a refresh the category activities use title as the page
 * title and hand the whole bean to their adapter, which replaces its rows with list; later pages
 * are appended. Each row is bound with either its ItemsBean cards or its single ItemBean,
 * depending on the adapter's viewType.
 */
package com.renvatra.flybuyer.rent.category;

import java.util.List;

/**
 * One page of a rent/buy category (/zbh_rent/*, /zbh_index/*). Layout 1 rows use title, desc,
 * cover, link and items; layout 2 rows use avatar, name, desc, tag and item.
 */
public class CategoryBean {
    private String title;
    private String wp;
    private boolean isEnd;
    /**
     * May be null. The adapter treats null as no rows: setDataList then clears the list, and
     * addDataList ignores the page.
     */
    private List<ListBean> list;

    public String getTitle() {
        return title;
    }

    public String getWp() {
        return wp;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One row whose fields serve both layouts. The adapter reads only the fields of the layout its
     * viewType selects, so the other layout's fields can stay unset.
     */
    public static class ListBean {
        private String title;
        private String desc;
        private String cover;
        private String link;
        /**
         * Cards for a type 1 row. When this is null or empty the card strip stays empty, and
         * binding also skips the 12dp bottom margin.
         */
        private List<ItemsBean> items;
        private String avatar;
        private String name;
        private String tag;
        /**
         * When this is null, a type 2 row clears its cover, name and prices and removes the row
         * click.
         */
        private ItemBean item;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getCover() {
            return cover;
        }

        public String getLink() {
            return link;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getTag() {
            return tag;
        }

        public ItemBean getItem() {
            return item;
        }

        public static class ItemsBean {
            private String name;
            private String price;
            private String desc;
            private String oPrice;
            private String image;
            private String link;

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getDesc() {
                return desc;
            }

            public String getOPrice() {
                return oPrice;
            }

            public String getImage() {
                return image;
            }

            public String getLink() {
                return link;
            }
        }

        /**
         * The featured item of a type 2 row. Its desc is shown only when it is non-empty, and its
         * link opens when the whole row is tapped.
         */
        public static class ItemBean {
            private String cover;
            private String name;
            private String desc;
            private String price;
            private String oPrice;
            private String per;
            private String link;

            public String getCover() {
                return cover;
            }

            public String getName() {
                return name;
            }

            public String getDesc() {
                return desc;
            }

            public String getPrice() {
                return price;
            }

            public String getOPrice() {
                return oPrice;
            }

            public String getPer() {
                return per;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
