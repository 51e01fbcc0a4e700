/*
 * Holds one page of the owner's friends with a paging cursor (wp), an end flag and the share
 * details. Each ListBean carries a friend's id, avatar, name and description, plus two icon values
 * that the customer page lacks. Apart from those icons it has the same shape as CustomerHomeBean,
 * and it exposes only getters.
 */
package com.renvatra.flylamp.distributormanage.distributorhome;

import com.renvatra.flylamp.widgets.DialogShareFragment;

import java.util.List;

/**
 * One page of /distribute_distributor/distributors: the owner's friends and the invite share.
 */
public class DistributorHomeBean {
    /**
     * Read through isIsEnd(), whose name follows the field name.
     */
    private boolean isEnd;
    private String wp;
    private DialogShareFragment.ShareInfo share;
    private List<ListBean> list;

    public boolean isIsEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public DialogShareFragment.ShareInfo getShare() {
        return share;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String userId;
        private String avatar;
        private String name;
        private String desc;
        private String vipIcon;
        private String urgeIcon;

        public String getUserId() {
            return userId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getVipIcon() {
            return vipIcon;
        }

        public String getUrgeIcon() {
            return urgeIcon;
        }
    }
}
