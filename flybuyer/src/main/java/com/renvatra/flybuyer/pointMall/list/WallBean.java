package com.renvatra.flybuyer.pointMall.list;

import java.util.List;

/**
 * One page of the points-mall wall (/pointmall_wall, /pointmall_wall/more): the goods and the
 * paging cursor.
 */
public class WallBean {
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

        public boolean isIsEnd() {
            return isEnd;
        }

        public List<ListBean> getList() {
            return list;
        }
    }

    /**
     * One points item: price and sales are display text, link opens its detail.
     */
    public static class ListBean {
        private String image;
        private String title;
        private String price;
        private String sales;
        private String link;

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getSales() {
            return sales;
        }

        public String getLink() {
            return link;
        }
    }
}
