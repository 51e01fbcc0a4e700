/*
 * Header cell data for a shop's goods strip: label and count text.
 */
package com.renvatra.flybuyer.mall.collection.shops;

/**
 * 封装adapter中商品集合第一项数据
 */

public class ShopsItemFirstBean
{
    public String desc;
    public String num;
}
