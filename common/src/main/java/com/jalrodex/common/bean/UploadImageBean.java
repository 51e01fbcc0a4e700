package com.jalrodex.common.bean;

/**
 * Answer of an image upload: {"url": "...", "path": "..."}. FlowLayoutImageUtil shows path (a
 * local file) before url.
 */
public class UploadImageBean {
    private String url;
    private String path;

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }
}
