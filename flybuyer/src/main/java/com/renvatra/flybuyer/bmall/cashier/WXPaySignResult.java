/*
 * Holds the WeChat Pay signing answer as read-only data: Gson fills the private fields from JSON,
 * and the getters hand each value out unchanged.
 */
package com.renvatra.flybuyer.bmall.cashier;

import com.google.gson.annotations.SerializedName;

/**
 * The /pay_cashier/wxpaysign answer: the fields of a WeChat Pay PayReq.
 */
public class WXPaySignResult {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The JSON key is package, which is a Java keyword, so the field takes another name and this
     * annotation maps it back.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
