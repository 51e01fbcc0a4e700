/*
 * Holds one return address for a rental order as eight public string fields, all set by the single
 * constructor and read directly by whoever receives the event.
 */
package com.renvatra.flybuyer.util.event;

/**
 * 租赁订单 归还地址
 */
public class RentReturnAddressEvent {

    //地址id
    public String addressId;
    //归还姓名
    public String returnName;
    //归还电话
    public String returnPhone;
    //省
    public String province;
    //市
    public String city;
    //区
    public String district;
    //归还地址
    public String address;
    //归还邮政编码
    public String zip;

    /**
     * Argument order matches field order, and all arguments are strings, so swapping two still
     * compiles without an error.
     */
    public RentReturnAddressEvent(String addressId, String returnName, String returnPhone, String province, String city, String district, String address, String zip) {
        this.addressId = addressId;
        this.returnName = returnName;
        this.returnPhone = returnPhone;
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
        this.zip = zip;
    }

}
