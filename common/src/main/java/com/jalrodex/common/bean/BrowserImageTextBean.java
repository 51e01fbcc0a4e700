package com.jalrodex.common.bean;

import java.util.List;

/**
 * Pictures with captions for BrowserImageTextActivity, passed as Gson JSON: the outer bean holds
 * the list, each entry a title and an image url.
 */
public class BrowserImageTextBean {
    private String title;
    private String url;
    private List<BrowserImageTextBean> beanList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<BrowserImageTextBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<BrowserImageTextBean> beanList) {
        this.beanList = beanList;
    }
}
