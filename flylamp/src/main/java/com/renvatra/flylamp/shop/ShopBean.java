/*
 * Gson model of the workbench: a list of module tiles, each with an image, a name, a link and an
 * int badge count.
 */
package com.renvatra.flylamp.shop;

import java.util.List;

/**
 * Answer of /index/shop: the workbench's module tiles with their unread badges.
 */
public class ShopBean {
    private List<ModulesBean> modules;

    public List<ModulesBean> getModules() {
        return modules;
    }

    public static class ModulesBean {
        private String image;
        private String name;
        private String link;
        /**
         * As an int, badge defaults to 0 when the JSON omits it.
         */
        private int badge;

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getLink() {
            return link;
        }

        public int getBadge() {
            return badge;
        }
    }
}
