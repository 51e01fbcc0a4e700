/*
 * Gson model of one ranking page. isEnd tells whether later pages exist, and each ListBean carries
 * a shop's place, name, logo, visitor count as text, and whether the shop is the owner's.
 */
package com.renvatra.flylamp.rank;

import java.util.List;

/**
 * One page of /distribute_rank/day or /month: the platform's shops by visitors.
 */
public class RankListBean {
    private boolean isEnd;
    private String wp;
    private List<ListBean> list;

    /**
     * The doubled is prefix comes from the field name isEnd.
     */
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
        private int rank;
        private String name;
        private String logo;
        private String uv;
        private boolean isMine;

        public int getRank() {
            return rank;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getUv() {
            return uv;
        }

        public boolean isMine() {
            return isMine;
        }
    }
}
