/*
 * Holds one order's display data as plain fields with getters and setters. Nothing is checked or
 * derived here, so callers fill and read the values directly.
 */
package com.tallarix.zbhui.order;

/**
 * One shop order in the orders tab (get_my_order).
 */
public class MainOrderShop {
	private int id;
	private int sid;
	private String logoUrl;
	private String shopName;
	/**
	 * Kept as the string received, with no parsing or formatting in this class.
	 */
	private String createTime;
	/**
	 * Text shown to the user, kept apart from orderStatusCode, which holds the status as a number
	 * for logic.
	 */
	private String orderStatus;
	private int orderStatusCode;
	private int itemType;
	/**
	 * Holds a single MainOrderShopItem, not a list, so only one item per order can be carried.
	 */
	private MainOrderShopItem items;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public int getOrderStatusCode() {
		return orderStatusCode;
	}

	public void setOrderStatusCode(int orderStatusCode) {
		this.orderStatusCode = orderStatusCode;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public MainOrderShopItem getItems() {
		return items;
	}

	public void setItems(MainOrderShopItem items) {
		this.items = items;
	}
}
