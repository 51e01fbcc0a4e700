/*
 * Gson model of the template list. Each entry has an id, a title, a cover image, an int isUsed
 * flag, and a link that the list screen opens on tap.
 */
package com.renvatra.flylamp.shopManage.decorate.home;

import java.util.List;

/**
 * Answer of /mall_shop/decorate: the templates, isUsed 1 for the shop's, each with the link of its
 * preview.
 */
public class ShopDecorateBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String templateId;
        private String title;
        private String cover;
        /**
         * When the JSON omits it, isUsed stays 0 and the badge is hidden.
         */
        private int isUsed;
        private String link;

        public String getTemplateId() {
            return templateId;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public int getIsUsed() {
            return isUsed;
        }

        public String getLink() {
            return link;
        }
    }
}
