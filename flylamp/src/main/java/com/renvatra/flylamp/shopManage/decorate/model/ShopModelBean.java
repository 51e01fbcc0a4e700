package com.renvatra.flylamp.shopManage.decorate.model;

/**
 * Answer of /mall_shop/template: one template as the shop would show it (its preview cover with
 * its aspect ratio ar, the shop's cover and goods-list style for it); isUsed 1 when in use.
 */
public class ShopModelBean {
    private String title;
    private String shopLink;
    private String shopCover;
    private String itemStyle;
    private double ar;
    private String cover;
    private int isUsed;

    public String getTitle() {
        return title;
    }

    public String getShopLink() {
        return shopLink;
    }

    public String getShopCover() {
        return shopCover;
    }

    public String getItemStyle() {
        return itemStyle;
    }

    public double getAr() {
        return ar;
    }

    public String getCover() {
        return cover;
    }

    public int getIsUsed() {
        return isUsed;
    }
}
