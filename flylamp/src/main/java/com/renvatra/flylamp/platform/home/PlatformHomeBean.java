/*
 * Plain holder for one page of followed platforms: the end flag, the paging cursor, two links
 * carried with the page, and ListBean entries with each platform's id, name, description and logo.
 */
package com.renvatra.flylamp.platform.home;

import java.util.List;

/**
 * One page of /platform/index: the platforms the owner follows.
 */
public class PlatformHomeBean {
    private boolean isEnd;
    private String wp;
    private String instructionLink;
    private String shopLink;
    private List<ListBean> list;

    public boolean isIsEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public String getInstructionLink() {
        return instructionLink;
    }

    public String getShopLink() {
        return shopLink;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * platformId is the value PlatformHomeAdapter passes to both of its click callbacks.
     */
    public static class ListBean {
        private String platformId;
        private String name;
        private String desc;
        private String logo;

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
    }
}
