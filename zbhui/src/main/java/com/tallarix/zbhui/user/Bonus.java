/*
 * Plain data holder for one coupon, filled by BonusListActivity from a bonus_list entry. It keeps
 * three text fields exactly as received and an integer face value that the list screen divides by
 * 100 for display.
 */
package com.tallarix.zbhui.user;

/**
 * 优惠券
 */
public class Bonus {
    
	public  String getUseLimit() {
		return useLimit;
	}
	public void setUseLimit(String useLimit) {
		this.useLimit = useLimit;
	}
	public   String getUseOrderMoneyMin() {
		return useOrderMoneyMin;
	}
	public  void setUseOrderMoneyMin(String useOrderMoneyMin) {
		this.useOrderMoneyMin = useOrderMoneyMin;
	}
	public  String getInvalidTime() {
		return invalidTime;
	}
	public  void setInvalidTime(String invalidTime) {
		this.invalidTime = invalidTime;
	}
	public  int getMoney() {
		return money;
	}
	public  void setMoney(int money) {
		this.money = money;
	}
	/**
	 * 用途限制
	 */
	private  String useLimit;
	/**
	 * 限额
	 */
	private  String useOrderMoneyMin;
	/**
	 * 过期时间
	 */
	private  String invalidTime;
	/**
	 * 面额
	 */
	private  int  money;
	
	
}
