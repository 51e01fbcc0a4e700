/*
 * Holds one region as four strings that plain accessors set and read with no checks, so any of
 * them stays null until set and nothing ties the city or area code to the province.
 */
package com.jalrodex.common.bean;

/**
 * A located or picked region: province, city, district and its area code.
 */
public class AMapLocationBean {
    private String province;
    private String city;
    private String district;
    private String adCode;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }
}
