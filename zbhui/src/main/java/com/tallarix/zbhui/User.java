/*
 * Holds the user's profile, device identifiers, balance, delivery addresses and last position as a
 * mutable bean. Login state comes from uid alone: 1 or more means logged in, and logout resets it
 * to -1. getPhoneCode and getAddr work out their result from other fields, and getPhoneCode also
 * writes phoneCode and phoneCodeType, so getPhoneCodeType shows that choice only after
 * getPhoneCode has run.
 */
package com.tallarix.zbhui;

import android.content.Context;

import com.tallarix.zbhui.util.GNWUtil;

import java.util.List;

public class User {
    private int uid;
    private String phoneModel;//手机品牌型号
    private String phone;//手机号码
    private String phoneCode;
    private int phoneCodeType;//唯一标识 1.SIM卡序列号 2.imsi 3.IMEI 4.no info
    private String deviceId; // IMEI
    private String simSerialNumber; // SIM卡的序列号
    private String subscriberId; // IMSI
    private int appVer;//app版本
    private String appVerName;
    private int money;//金额
    private List<DeliveryAddr> addrs;
    private DeliveryAddr addr;
    public final int PHONE_CODE_TYPE_SRN = 1; //SIM卡序列号
    public final int PHONE_CODE_TYPE_SUBID = 2; //imsi
    public final int PHONE_CODE_TYPE_DEVID = 3; //IMEI
    public final int PHONE_CODE_TYPE_NO = 4; //no info

    private double lastLat = 0, lastLng = 0;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * A new User has uid 0, so it reads as logged out, as it does after logout sets -1.
     */
    public boolean isLogin() {
        return uid >= 1 ? true : false;
    }

    /**
     * Takes the first non-null, non-empty identifier in the order SIM serial, IMSI, IMEI,
     * recording type 1, 2 or 3; e.g. with no SIM serial and an IMSI, it returns the IMSI with type
     * 2. With none, the type becomes 4 and the previous phoneCode is returned unchanged.
     */
    public String getPhoneCode() {
        if (simSerialNumber != null && !simSerialNumber.equals("")) {
            phoneCodeType = PHONE_CODE_TYPE_SRN;
            phoneCode = simSerialNumber;
        }
        else if (subscriberId != null && !subscriberId.equals("")) {
            phoneCodeType = PHONE_CODE_TYPE_SUBID;
            phoneCode = subscriberId;
        }
        else if (deviceId != null && !deviceId.equals("")) {
            phoneCodeType = PHONE_CODE_TYPE_DEVID;
            phoneCode = deviceId;
        }
        else {
            phoneCodeType = PHONE_CODE_TYPE_NO;
        }

        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getAppVer() {
        return appVer;
    }

    public void setAppVer(int appVer) {
        this.appVer = appVer;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSimSerialNumber() {
        return simSerialNumber;
    }

    public void setSimSerialNumber(String simSerialNumber) {
        this.simSerialNumber = simSerialNumber;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public int getPhoneCodeType() {
        return phoneCodeType;
    }

    public void setPhoneCodeType(int phoneCodeType) {
        this.phoneCodeType = phoneCodeType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Prefers the explicitly set addr when its uaid is 1 or more, then the first entry of addrs;
     * when neither applies, it returns addr as is, which may be null.
     */
    public DeliveryAddr getAddr() {
        if (addr != null && addr.getUaid() >= 1)
            return addr;

        if (addrs != null && !addrs.isEmpty())
            return addrs.get(0);

        return addr;
    }

    public void setAddr(DeliveryAddr addr) {
        this.addr = addr;
    }

    public List<DeliveryAddr> getAddrs() {
        return addrs;
    }

    public void setAddrs(List<DeliveryAddr> addrs) {
        this.addrs = addrs;
    }

    public double getLastLat() {
        return lastLat;
    }

    public void setLastLat(double lastLat) {
        this.lastLat = lastLat;
    }

    public double getLastLng() {
        return lastLng;
    }

    public void setLastLng(double lastLng) {
        this.lastLng = lastLng;
    }

    public String getAppVerName() {
        return appVerName;
    }

    public void setAppVerName(String appVerName) {
        this.appVerName = appVerName;
    }

    /**
     * addrs is emptied in place, so any caller holding that list sees it empty too; phone becomes
     * an empty string, not null, and isLogin turns false.
     */
    public void logout(Context ctx) {
        uid = -1;
        addr = null;
        money = 0;
        phone = "";

        if (addrs != null)
            addrs.clear();

        GNWUtil.unbundleUserId(ctx);
        GNWUtil.unbundlePhone(ctx);
    }
}
