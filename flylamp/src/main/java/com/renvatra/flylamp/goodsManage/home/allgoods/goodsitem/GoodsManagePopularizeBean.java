/*
 * Wraps the share payload for promoting one item. getShare returns the field as stored, which is
 * null if it was never set.
 */
package com.renvatra.flylamp.goodsManage.home.allgoods.goodsitem;

import com.renvatra.flylamp.widgets.DialogShareFragment;

/**
 * /distribute_item/share_info: what promoting an item shares.
 */
public class GoodsManagePopularizeBean {
    private DialogShareFragment.ShareInfo share;

    public DialogShareFragment.ShareInfo getShare() {
        return share;
    }
}
