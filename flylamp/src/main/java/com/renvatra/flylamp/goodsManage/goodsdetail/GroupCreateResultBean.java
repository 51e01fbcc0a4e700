/*
 * Holds the share details returned after a group buy is created, read through getShareInfo.
 */
package com.renvatra.flylamp.goodsManage.goodsdetail;

import com.renvatra.flylamp.widgets.DialogShareFragment;

/**
 * /mall_pintuan/create_tuan: the new group buy's invitation.
 */
public class GroupCreateResultBean {
    private DialogShareFragment.ShareInfo shareInfo;

    public DialogShareFragment.ShareInfo getShareInfo() {
        return shareInfo;
    }
}
