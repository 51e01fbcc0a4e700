/*
 * Holds the tag edit answer, where mine and recommend both carry a tag id and a name, and HotBean
 * groups named lists of tags. Only mine has setters, so the caller can replace the owner's list or
 * edit its entries. Everything else stays as parsed.
 */
package com.renvatra.flylamp.newmedia.tagEdit;

import java.util.List;

/**
 * /user_tag/list: the owner's tags in their order (mine) and the tags that can be added (recommend).
 */
public class MediaEditBean {
    /**
     * Order matters here: the first entry is the fixed tag, which MediaEditMineTagAdapter never
     * offers to delete.
     */
    private List<MineBean> mine;
    private List<RecommendBean> recommend;

    public List<MineBean> getMine() {
        return mine;
    }

    public void setMine(List<MineBean> mine) {
        this.mine = mine;
    }

    public List<RecommendBean> getRecommend() {
        return recommend;
    }

    public static class MineBean {
        private String tagId;
        private String name;

        public String getTagId() {
            return tagId;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Has the same fields as MineBean but is a separate type, so a recommended tag can only join
     * mine as a new MineBean built from its id and name.
     */
    public static class RecommendBean {
        private String tagId;
        private String name;

        public String getTagId() {
            return tagId;
        }

        public String getName() {
            return name;
        }
    }

    /** A group of hot tags (the adapter's hot row, which setDatas never adds). */
    public static class HotBean {
        private String name;
        private List<TagsBean> tags;

        public String getName() {
            return name;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public static class TagsBean {
            private String tagId;
            private String name;

            public String getTagId() {
                return tagId;
            }

            public String getName() {
                return name;
            }
        }
    }
}
