/*
 * Holds one parsed page of the user's group-buy entries. The outer bean carries the paging cursor
 * wp, the isEnd flag and the entries, and each ListBean pairs one entry's state with an
 * ItemInfoBean product summary. Every member is a getter with no setter, so values only arrive
 * through reflection-based parsing and other code can only read them.
 */
package com.renvatra.flybuyer.mall.groupBuying.myItems;

import java.util.List;

/**
 * Answer of /mall_pintuan/joins: a page of the user's group buys (status 1/2 still open).
 */
public class GroupMyItemsBean {

    private String wp;
    private boolean isEnd;
    private List<ListBean> list;

    public String getWp() { return wp; }
    public boolean isIsEnd() { return isEnd; }
    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String title;
        private int status;
        private String statusDesc;
        private String createTime;
        /**
         * deadline is a number while createTime is kept as text, so the two cannot be compared
         * without parsing createTime first.
         */
        private long deadline;
        private String remainingPerson;
        private String link;
        private List<String> otherMembers;
        private ItemInfoBean itemInfo;

        public String getTitle() { return title; }
        public int getStatus() { return status; }
        public String getStatusDesc() { return statusDesc; }
        public String getCreateTime() { return createTime; }
        public long getDeadline() { return deadline; }
        public String getRemainingPerson() { return remainingPerson; }
        public String getLink() { return link; }
        public List<String> getOtherMembers() { return otherMembers; }
        public ItemInfoBean getItemInfo() { return itemInfo; }

        public static class ItemInfoBean {
            private String cover;
            private String name;
            private String price;
            /**
             * needPersons, like ListBean's remainingPerson, is a string, so any arithmetic on it
             * needs parsing first.
             */
            private String needPersons;
            private String link;

            public String getCover() { return cover; }
            public String getName() { return name; }
            public String getPrice() { return price; }
            public String getNeedPersons() { return needPersons; }
            public String getLink() { return link; }
        }
    }
}
