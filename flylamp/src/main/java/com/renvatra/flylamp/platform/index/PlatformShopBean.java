/*
 * Plain holder for the shop home answer: the shop name and share info, a list of ModulesBean
 * tiles, a ConfigBean and an instruction link. PlatformShopAdapter turns each module into a row,
 * using badge for the counter and link as the tap target.
 */
package com.renvatra.flylamp.platform.index;

import com.renvatra.flylamp.widgets.DialogShareFragment;

import java.util.List;

/**
 * Answer of /index/index: the owner's shop on the current platform, its module tiles with their
 * badges, the platform's config and the instruction link.
 */
public class PlatformShopBean {
    private String shopName;
    private DialogShareFragment.ShareInfo share;
    private List<ModulesBean> modules;
    private ConfigBean config;
    private String instructionLink;

    public String getShopName() {
        return shopName;
    }

    public DialogShareFragment.ShareInfo getShare() {
        return share;
    }

    public List<ModulesBean> getModules() {
        return modules;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public String getInstructionLink() {
        return instructionLink;
    }

    public static class ModulesBean {
        private String image;
        private String name;
        private String link;
        /**
         * An int, unlike the string fields, so it stays 0 if never filled. PlatformShopAdapter
         * hides the counter below 1 and shows 9+ from 10 up.
         */
        private int badge;

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getLink() {
            return link;
        }

        public int getBadge() {
            return badge;
        }
    }

    public static class ConfigBean {
        private String distributionItemRange;

        public String getDistributionItemRange() {
            return distributionItemRange;
        }
    }
}
