package com.jalrodex.common.util.umeng;

/**
 * The JSON of a push message's custom field: {"link": "<uri to open>"}.
 */
public class UmengMsgCustomBean {
    private String link;

    public String getLink() {
        return link;
    }
}
