/*
 * Holds one delivery address and converts it to and from a flat string. toString joins uaid, POI
 * name, POI detail, latitude, longitude, room, recipient name and phone, and puts "&a" before
 * every field after the first. init reverses this by splitting on "&" and removing one "a" from
 * each later field. Province and city are not part of that string, so after a round trip they are
 * null.
 */
package com.tallarix.zbhui;

import java.io.Serializable;

/**
 * 地址数据封装 
 */
public class DeliveryAddr implements Serializable{
	/**
	 * Primary key. AddressDialog treats a value above 0 as a saved address and matches rows by it.
	 */
	private int uaid = 0 ;//主键
	private String baiduPoiName = "" ;//地图地址
	private String baiduPoiAddr = "" ;//地图地址详细
	private double baiduPoiLat = 0d ;//地图纬度
	private double baiduPoiLng = 0d ;//地图经度
	private String roomInfo = "" ;//室号信息
	private String recName = "" ;//收件人
	private String recPhone = "" ;//收件人电话
	
	private String province ;
	private String city ;
	 
	 
	public String toString(){
		String info = "" ;
		info += uaid ;
		info += "&a"+baiduPoiName ;
		info += "&a"+baiduPoiAddr ;
		info += "&a"+baiduPoiLat ;
		info += "&a"+baiduPoiLng ;
		info += "&a"+roomInfo ;
		info += "&a"+recName ;
		info += "&a"+recPhone ;
		
		return info ;
	}
	/**
	 * Example: uaid 12 with name "Park" gives "12&aPark&a...", which splits into "12" and "aPark",
	 * and "aPark" becomes "Park" again. Returns null for null input, for any count other than 8
	 * pieces (for example when a field contains "&"), or when a number fails to parse.
	 */
	public static DeliveryAddr init(String addInfo ){
		DeliveryAddr ob = null ;
		if(addInfo ==null){
			return ob ;
		}
		String[] tmp = addInfo.split("&") ;
		if(tmp==null || tmp.length != 8){
			return ob ;
		}
		ob = new DeliveryAddr() ;
		try {
			int i=0 ;
			ob.uaid = Integer.parseInt(tmp[i++]) ;
			// replaceFirst drops the first "a" it finds, which is the marker at the front of each
			// piece produced by toString.
			ob.baiduPoiName = tmp[i++].replaceFirst("a", "") ;
			ob.baiduPoiAddr = tmp[i++].replaceFirst("a", "") ;
			ob.baiduPoiLat = Double.parseDouble(tmp[i++].replaceFirst("a", "")) ;
			ob.baiduPoiLng = Double.parseDouble(tmp[i++].replaceFirst("a", "")) ;
			ob.roomInfo = tmp[i++].replaceFirst("a", "") ;
			ob.recName = tmp[i++].replaceFirst("a", "") ;
			ob.recPhone = tmp[i++].replaceFirst("a", "") ;
		} catch (Exception e) {
			ob = null ;
			e.printStackTrace();
		}
		
		return ob ;
	}
	public int getUaid() {
		return uaid;
	}
	public void setUaid(int uaid) {
		this.uaid = uaid;
	}
	public String getRecName() {
		return recName;
	}
	public void setRecName(String recName) {
		this.recName = recName;
	}
	public String getRecPhone() {
		return recPhone;
	}
	public void setRecPhone(String recPhone) {
		this.recPhone = recPhone;
	}
	public String getRoomInfo() {
		return roomInfo;
	}
	public void setRoomInfo(String roomInfo) {
		this.roomInfo = roomInfo;
	}
	public String getBaiduPoiName() {
		return baiduPoiName;
	}
	public void setBaiduPoiName(String baiduPoiName) {
		this.baiduPoiName = baiduPoiName;
	}
	public String getBaiduPoiAddr() {
		return baiduPoiAddr;
	}
	public void setBaiduPoiAddr(String baiduPoiAddr) {
		this.baiduPoiAddr = baiduPoiAddr;
	}
	public double getBaiduPoiLat() {
		return baiduPoiLat;
	}
	public void setBaiduPoiLat(double baiduPoiLat) {
		this.baiduPoiLat = baiduPoiLat;
	}
	public double getBaiduPoiLng() {
		return baiduPoiLng;
	}
	public void setBaiduPoiLng(double baiduPoiLng) {
		this.baiduPoiLng = baiduPoiLng;
	}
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
	
	
	
}
