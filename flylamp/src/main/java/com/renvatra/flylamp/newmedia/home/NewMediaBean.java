/*
 * Holds one page of the media list as read-only data: the end flag and paging value, the shop's
 * name, an instruction link, the tags and the articles. NewMediaAdapter copies the article rows
 * out of getList, shows each one's cover, title and description, and opens its link on click.
 */
package com.renvatra.flylamp.newmedia.home;

import java.util.List;

/**
 * One page of /media/list: the owner's tags (the listed one selected) and the articles of that tag.
 */
public class NewMediaBean {
    private boolean isEnd;
    private String wp;
    private String shopName;
    private String instructionLink;
    private List<TagsBean> tags;
    private List<ListBean> list;

    public boolean isIsEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public String getShopName() {
        return shopName;
    }

    public String getInstructionLink() {
        return instructionLink;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class TagsBean {
        private String tagId;
        private String name;
        /**
         * Each tag carries its own flag, so finding the selected tag means scanning the list for
         * the one whose flag is true.
         */
        private boolean isSelected;

        public String getTagId() {
            return tagId;
        }

        public String getName() {
            return name;
        }

        public boolean isIsSelected() {
            return isSelected;
        }
    }

    public static class ListBean {
        private String title;
        private String desc;
        private String cover;
        private String link;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getCover() {
            return cover;
        }

        public String getLink() {
            return link;
        }
    }
}
