// Stand-in for the Baidu location and map SDK (com.baidu.location, com.baidu.mapapi), which cannot
// be had: no location fix ever arrives, and every search answers, on the main thread, that nothing was found.
package com.baidu.location;

/** A location fix: none is ever made here. */
public class BDLocation {
    private String province;
    private String city;
    private String district;
    private String addrStr;
    private int locType;
    private double latitude;
    private double longitude;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
