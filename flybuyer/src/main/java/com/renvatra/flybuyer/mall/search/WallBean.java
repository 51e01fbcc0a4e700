package com.renvatra.flybuyer.mall.search;

/**
 * A page of the item search (SearchPresenter.search): only its paging state is read.
 */
public class WallBean {

    private ItemsBean items;

    public ItemsBean getItems() {
        return items;
    }

    public static class ItemsBean {
        private String wp;
        private boolean isEnd;

        public String getWp() {
            return wp;
        }

        public boolean isIsEnd() {
            return isEnd;
        }
    }
}
