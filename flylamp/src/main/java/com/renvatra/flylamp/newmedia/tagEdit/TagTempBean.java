/*
 * Entries are filled in code before the sort request. Priority is held as a string, not a number.
 */
package com.renvatra.flylamp.newmedia.tagEdit;

/**
 * The entries of /user_tag_sort's "tags" JSON: [{tagId, priority}].
 */
public class TagTempBean {

    public static class TagBean {
        private String tagId;
        private String priority;

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }

        public void setPriority(String priority) {
            this.priority = priority;
        }
    }
}
