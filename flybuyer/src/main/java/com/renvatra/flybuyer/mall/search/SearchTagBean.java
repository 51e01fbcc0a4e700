package com.renvatra.flybuyer.mall.search;

import java.util.List;

/**
 * The /mall_search/hottags answer: the hot search words shown as tags.
 */
public class SearchTagBean {

    private TagsBean tags;

    public TagsBean getTags() {
        return tags;
    }

    public static class TagsBean {
        private List<String> hot;

        public List<String> getHot() {
            return hot;
        }
    }
}
