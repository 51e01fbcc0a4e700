/*
 * Holds the profile fields and three links as raw strings with getters only. Nothing here parses
 * or checks them, so gender stays a string that the caller compares, and any absent field reads as
 * null.
 */
package com.renvatra.flybuyer.mine.setting;

/**
 * The UrlName.ME answer as the settings screen reads it. gender "1" is male, anything else female.
 */
public class MineBean {
    private String avatar;
    private String nickName;
    private String account;
    private String gender;
    private String supportLink;
    private String aboutLink;
    private String protocolLink;

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAccount() {
        return account;
    }

    public String getGender() {
        return gender;
    }

    public String getSupportLink() {
        return supportLink;
    }

    public String getAboutLink() {
        return aboutLink;
    }

    public String getProtocolLink() {
        return protocolLink;
    }
}
