package com.jalrodex.common.eventBus;

/**
 * A consignee address was added. The constructor's sixth argument (area) is kept as district.
 */
public class ConsigneeAddedEvent {
    public String consigneeId;
    public String name;
    public String phone;
    public String province;
    public String city;
    public String district;
    public String address;

    public ConsigneeAddedEvent(String consigneeId, String name, String phone, String province,
            String city, String area, String address) {
        this.consigneeId = consigneeId;
        this.name = name;
        this.phone = phone;
        this.province = province;
        this.city = city;
        this.district = area;
        this.address = address;
    }
}
