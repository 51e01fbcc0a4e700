/*
 * Holds one page of the user's own group buys, as parsed from a server answer: an end-of-list
 * flag, a wp string and the entries. Each entry carries its status, timing, member avatars, share
 * data, a link and a nested ItemInfoBean for the goods. The classes have no setters or
 * constructors with arguments, so their fields can only be filled reflectively by a parser and
 * only read through the getters.
 */
package com.renvatra.flylamp.groupBuying.myItems;

import com.renvatra.flylamp.widgets.DialogShareFragment;

import java.util.List;

/**
 * Answer of /mall_pintuan/joins: a page of the group buys I started or joined.
 */
public class GroupMyItemsBean {

    /**
     * True when this page is the last one; the getter keeps the field's name, hence isIsEnd.
     */
    private boolean isEnd;
    private String wp;
    private List<ListBean> list;

    public boolean isIsEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String title;
        /** 1 open (2 too), 3 full, 4 closed unfilled. */
        private int status;
        private String statusDesc;
        private String createTime;
        /** Epoch seconds when the group closes. */
        private long deadline;
        /**
         * Kept as text, not a count, so arithmetic on it needs parsing first.
         */
        private String remainingPerson;
        /** The members' avatar URLs. */
        private List<String> members;
        /**
         * Typed as DialogShareFragment's ShareInfo, so an entry can be handed to that dialog
         * without conversion.
         */
        private DialogShareFragment.ShareInfo shareInfo;
        /**
         * The entry's own link, separate from the goods' link in itemInfo.
         */
        private String link;
        private ItemInfoBean itemInfo;

        public String getTitle() {
            return title;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public String getCreateTime() {
            return createTime;
        }

        public long getDeadline() {
            return deadline;
        }

        public String getRemainingPerson() {
            return remainingPerson;
        }

        public List<String> getMembers() {
            return members;
        }

        public DialogShareFragment.ShareInfo getShareInfo() {
            return shareInfo;
        }

        public String getLink() {
            return link;
        }

        public ItemInfoBean getItemInfo() {
            return itemInfo;
        }

        /**
         * The goods behind one group; price and needPersons stay as received text, not numbers.
         */
        public static class ItemInfoBean {
            private String cover;
            private String name;
            private String price;
            private String needPersons;
            private String link;

            public String getCover() {
                return cover;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getNeedPersons() {
                return needPersons;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
