/*
 * Holds one wallet history entry: a type code, a day label, a description and a signed money
 * change. AccountListActivity fills it from response JSON; the EVENT_ codes select its icon.
 */
package com.tallarix.zbhui.wallet;

public class UserAccount {
	
	public static final int EVENT_BUY_ORDER = 0;
	public static final int EVENT_BUY_ORDER_SHOP = 1;
	public static final int EVENT_RECHARGE_CARD = 10;
	public static final int EVENT_RECHARGE_WECHAT = 11;
	public static final int EVENT_RECHARGE_ALIPAY = 12;
	
	public static final int EVENT_REBACK = 20;
	
	private int eventType;
	private String monthDay;
	private String eventDesc;
	/**
	 * Signed change. The list shows a negative value with "- " and zero or more with "+ ".
	 */
	private int varyMoney; //变化余额
	
	public int getVaryMoney() {
		return varyMoney;
	}
	public void setVaryMoney(int varyMoney) {
		this.varyMoney = varyMoney;
	}
	public int getEventType() {
		return eventType;
	}
	public void setEventType(int eventType) {
		this.eventType = eventType;
	}
	public String getMonthDay() {
		return monthDay;
	}
	public void setMonthDay(String monthDay) {
		this.monthDay = monthDay;
	}
	
	public String getEventDesc() {
		return eventDesc;
	}
	public void setEventDesc(String eventDesc) {
		this.eventDesc = eventDesc;
	}

}
