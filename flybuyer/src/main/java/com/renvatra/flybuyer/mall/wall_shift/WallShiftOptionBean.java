/*
 * Holds the sort groups the sort bar reads by index: general, sales, then the two price entries.
 */
package com.renvatra.flybuyer.mall.wall_shift;

import java.util.List;

public class WallShiftOptionBean {
    private List<WallShiftBean.SiftsBean> options;

    public List<WallShiftBean.SiftsBean> getOptions() {
        return options;
    }

    public void setOptions(List<WallShiftBean.SiftsBean> options) {
        this.options = options;
    }
}
