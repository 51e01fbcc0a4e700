/*
 * Plain holder for one page of platforms to follow: the end flag, the paging cursor and ListBean
 * entries with id, name, description, logo, icon and a follow flag.
 */
package com.renvatra.flylamp.platform.more;

import java.util.List;

/**
 * One page of /platform/recommend: platforms to follow, isFollow 1 for those already followed.
 */
public class PlatformMoreBean {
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
        private String platformId;
        private String name;
        private String desc;
        private String logo;
        private String icon;
        /**
         * An int with a setter, so a row's flag can be changed in place in the loaded list without
         * fetching the page again.
         */
        private int isFollow;

        public String getPlatformId() {
            return platformId;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getLogo() {
            return logo;
        }

        public String getIcon() {
            return icon;
        }

        public int getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }
    }
}
