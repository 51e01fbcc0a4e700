/*
 * Holds one page of the shop's customers with a paging cursor, an end flag and the share details.
 * Each ListBean carries a customer's id, avatar, name and description as strings. The class has
 * only getters, so its fields are filled from outside it.
 */
package com.renvatra.flylamp.customerManage.home;

import com.renvatra.flylamp.widgets.DialogShareFragment;

import java.util.List;

/**
 * One page of /distribute_client/clients: the shop's customers and the shop's share ("拓展").
 */
public class CustomerHomeBean {
    /**
     * Read through isIsEnd(), whose name follows the field name as it stands.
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
    }
}
