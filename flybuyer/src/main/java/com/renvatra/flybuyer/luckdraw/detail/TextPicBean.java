/*
 * Read-only list of prize-detail rows, filled by mapping JSON keys onto field names. A row's type
 * string decides which fields a renderer reads; fields the answer omits stay null, and ar stays 0.
 */
package com.renvatra.flybuyer.luckdraw.detail;

import java.util.List;

/**
 * The prize's picture-and-text detail: rows of type "text" (text) or "image" (image, ar).
 */
public class TextPicBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String type;
        private String text;
        private String image;
        private double ar;

        public String getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public String getImage() {
            return image;
        }

        public double getAr() {
            return ar;
        }
    }
}
