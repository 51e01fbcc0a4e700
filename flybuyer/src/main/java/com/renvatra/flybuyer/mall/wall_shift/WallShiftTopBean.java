/*
 * Wraps the category list so the main adapter can pick out the category grid row by its class and
 * pass it to WallShiftTopAdapter.
 */
package com.renvatra.flybuyer.mall.wall_shift;

import java.util.List;

public class WallShiftTopBean {
    private List<WallShiftBean.CategoriesBean> categoriesBean;

    public List<WallShiftBean.CategoriesBean> getCategoriesBean() {
        return categoriesBean;
    }

    public void setCategoriesBean(List<WallShiftBean.CategoriesBean> categoriesBean) {
        this.categoriesBean = categoriesBean;
    }
}
