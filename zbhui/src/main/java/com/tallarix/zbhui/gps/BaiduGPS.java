/*
 * Keeps the latest device location and turns it into nearby delivery addresses. The constructor
 * configures and starts the Baidu LocationClient, and every fix it delivers goes through the
 * listener into the fields that the getters read. Until the first fix arrives, the strings are
 * empty and the numbers are zero. getCurrGpsDeliveryAddr reverse-geocodes the stored latitude and
 * longitude, then hands the caller's GpsDeliveryAddrListener either null or a list of at most
 * seven DeliveryAddr built from the returned POIs.
 */
package com.tallarix.zbhui.gps;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.tallarix.zbhui.DeliveryAddr;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度GPS获取获取当前经纬度,地址位置信息
 */
public class BaiduGPS {
    /** 声明LocationClient类 */
    private LocationClient mLocationClient;
    /** 声明LocationClient类设置 */
    private LocationClientOption option;
    /** 设置监听 */
    public MyLocationListenner myListener = new MyLocationListenner();
    /** 省 */
    private String province = "";
    /** 市 */
    private String city = "";
    /** 区县 */
    private String area = "";
    /** 定位类型 */
    private int localType = 0;
    /** 纬度*/
    private double lat = 0;
    /** 经度*/
    private double lng = 0;
    /** 地址*/
    private String addr = "";

    /**
     * Location starts as soon as the object is built: high-accuracy mode, bd09ll coordinates, a
     * request every 5000 ms and address details requested, with myListener as the only registered
     * callback.
     */
    public BaiduGPS(Context cxt){
	Log.i("baidu", "BaiduGPS create");

    	mLocationClient = new LocationClient(cxt);
    	option = new LocationClientOption();
    	/** 设置定位模式 */
    	option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
    	/** 设置返回坐标 */
    	option.setCoorType("bd09ll");
    	/** 设置发起定位请求的间隔时间 (ms) */
    	option.setScanSpan(5000);
    	/** 设置定位地址 */
    	option.setIsNeedAddress(true);
    	/** 设置是否返回手机的方向(需返回) */
    	option.setNeedDeviceDirect(true);

    	/** 设置配置 */
    	mLocationClient.setLocOption(option);
    	/** 注册定位监听 */
    	mLocationClient.registerLocationListener(myListener);
    	/** 启动定位 */
    	mLocationClient.start();
    }

    /**
     * 设置监听类
     */
    public class MyLocationListenner implements BDLocationListener {
	@Override
	public void onReceiveLocation(BDLocation location) {
	  	// A null fix is dropped, so the previous province, coordinates and address stay readable
	  	// through the getters.
	  	if (location != null) {
	  		setLocationInfo(location);
	  	}
	}
    }

    /**
     * 保存定位信息
     * @param location  定位结果
     */
    private void setLocationInfo(BDLocation location) {
	// All seven fields are overwritten from the same fix, so the getters always describe the most
	// recent callback rather than a mix of fixes.
	province = location.getProvince();
	city = location.getCity();
	area = location.getDistrict();
	localType = location.getLocType();
	lat = location.getLatitude();
	lng = location.getLongitude();
	addr = location.getAddrStr();
    }

    /**
     * 获取当前经纬度地址信息
     */
    public void  getCurrGpsDeliveryAddr(final GpsDeliveryAddrListener listener) {
	//经纬度反查地址
	GeoCoder mSearch = GeoCoder.newInstance();
	// The lookup uses whatever coordinates were stored last; called before any fix, it queries
	// latitude 0 and longitude 0.
	ReverseGeoCodeOption reverseCode = new ReverseGeoCodeOption();
	ReverseGeoCodeOption result = reverseCode.location(new LatLng(lat,lng));
	mSearch.reverseGeoCode(result);
	mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
	    @Override
	    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
		// A missing result and an empty POI list are both reported as null rather than as an empty
		// list, so callers must check for null.
		if (arg0 == null || arg0.getPoiList() == null || arg0.getPoiList().isEmpty()) {
		    listener.dealRst(null);
		    return;
		}
		List<DeliveryAddr> addrList = new ArrayList<DeliveryAddr>();
		// The break after i reaches 6 keeps indices 0 to 6, so at most seven entries are built;
		// for example, 10 POIs give 7 addresses and 4 POIs give 4.
		for(int i = 0; i < arg0.getPoiList().size(); i++) {
		    DeliveryAddr one = new DeliveryAddr();
		    one.setBaiduPoiName(arg0.getPoiList().get(i).name);
		    one.setBaiduPoiAddr(arg0.getPoiList().get(i).address);
		    one.setBaiduPoiLat(arg0.getPoiList().get(i).location.latitude);
		    one.setBaiduPoiLng(arg0.getPoiList().get(i).location.longitude);
		    // Every address built from a POI gets uaid 0.
		    one.setUaid(0);
		    addrList.add(one);
		    //最多返回7个地址
		    if(i >= 6) {
			break;
		    }
		}
		listener.dealRst(addrList);
	    }
	    @Override
	    public void onGetGeoCodeResult(GeoCodeResult arg0) {
	    }
	});
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public int getLocalType() {
        return localType;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getAddr() {
        return addr;
    }

    public boolean openGps() {
	// True only when the last stored location type is 61 or 161; before any fix localType is 0, so
	// the result is false.
	if((getLocalType() == 61) || (getLocalType() == 161)){
	    return true;
	} else {
	    return false;
	}
    }

}
