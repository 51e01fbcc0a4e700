/*
 * Holds the display data for one order item as plain fields with accessors, and nothing is
 * validated or computed.
 */
package com.tallarix.zbhui.order;

/**
 * The item shown for one shop order in the orders tab. priceSum in cents.
 */
public class MainOrderShopItem {
	private String itemImg;
	private String itemName;
	/**
	 * An int of cents keeps amounts exact. For example, 1250 stands for 12.50.
	 */
	private int priceSum;
	private String sendTime;
	/**
	 * The item count, stored as given with no range check.
	 */
	private int itemNum;

	public String getItemImg() {
		return itemImg;
	}

	public void setItemImg(String itemImg) {
		this.itemImg = itemImg;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public int getPriceSum() {
		return priceSum;
	}

	public void setPriceSum(int priceSum) {
		this.priceSum = priceSum;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public int getItemNum() {
		return itemNum;
	}

	public void setItemNum(int itemNum) {
		this.itemNum = itemNum;
	}
}
