/*
 * Gson model of the shop home: the shop name and logo, plus a list of name and value pairs, all
 * strings.
 */
package com.renvatra.flylamp.shopHome;

import java.util.List;

/**
 * Answer of /index: the owner's shop and its figures.
 */
public class ShopHomeBean {
    private String shopName;
    private String logo;
    private List<FigureBean> figures;

    public String getShopName() {
        return shopName;
    }

    public String getLogo() {
        return logo;
    }

    public List<FigureBean> getFigures() {
        return figures;
    }

    public static class FigureBean {
        private String name;
        /**
         * value is text, so figures are shown exactly as the server formats them.
         */
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
