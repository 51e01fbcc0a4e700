package com.renvatra.flylamp.goodsManage.editcategory;

/**
 * /mall_group/info: a category's name, goods count and goods ids (a JSON array as text).
 */
public class EditCategoryBean {
    private String name;
    private String itemCount;
    private String itemIds;

    public String getName() {
        return name;
    }

    public String getItemCount() {
        return itemCount;
    }

    public String getItemIds() {
        return itemIds;
    }
}
