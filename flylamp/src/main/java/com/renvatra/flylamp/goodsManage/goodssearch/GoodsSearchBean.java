/*
 * Holds a goods search result split into three lists, one per sale status, each using the same row
 * type as the status lists. There are no setters, and each getter returns its list as stored.
 */
package com.renvatra.flylamp.goodsManage.goodssearch;

import com.renvatra.flylamp.goodsManage.home.allgoods.goodsitem.CategoryGoodsListBean;

import java.util.List;

/**
 * /distribute_item/search: the shop's goods that match, by status (rows as in the goods lists).
 */
public class GoodsSearchBean {
    /**
     * Each list keeps the field default of null unless it is filled. The getters do not swap null
     * for an empty list.
     */
    private List<CategoryGoodsListBean.ListBean> onSaleItems;
    private List<CategoryGoodsListBean.ListBean> saleOutItems;
    private List<CategoryGoodsListBean.ListBean> offSaleItems;

    public List<CategoryGoodsListBean.ListBean> getOnSaleItems() {
        return onSaleItems;
    }

    public List<CategoryGoodsListBean.ListBean> getSaleOutItems() {
        return saleOutItems;
    }

    public List<CategoryGoodsListBean.ListBean> getOffSaleItems() {
        return offSaleItems;
    }
}
