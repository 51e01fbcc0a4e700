package com.tallarix.zbhui.homepage;

import com.tallarix.zbhui.cartpage.DeliTimePeriod;

import java.util.List;

/**
 * A shop: its header data, and in the cart its items and sums (cents). A cart shop holds items of
 * one item type, so the same shop can be in the cart once per type.
 */
public class Shop {
	private int id;
	private String name;
	private String logo;
	private int peopleSum;
	private int minDeliverMoney;
	private int cartSumPrice;
	private int cartFreeDeliMoneyRemain;
	private List<Item> items;
	private boolean collection;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getPeopleSum() {
		return peopleSum;
	}

	public void setPeopleSum(int peopleSum) {
		this.peopleSum = peopleSum;
	}

	public int getMinDeliverMoney() {
		return minDeliverMoney;
	}

	public void setMinDeliverMoney(int minDeliverMoney) {
		this.minDeliverMoney = minDeliverMoney;
	}

	public int getCartSumPrice() {
		return cartSumPrice;
	}

	public void setCartSumPrice(int cartSumPrice) {
		this.cartSumPrice = cartSumPrice;
	}

	public int getCartFreeDeliMoneyRemain() {
		return cartFreeDeliMoneyRemain;
	}

	public void setCartFreeDeliMoneyRemain(int cartFreeDeliMoneyRemain) {
		this.cartFreeDeliMoneyRemain = cartFreeDeliMoneyRemain;
	}

	public List<Item> getItems() {
		return items;
	}

	public void setItems(List<Item> items) {
		this.items = items;
	}

	public boolean isCollection() {
		return collection;
	}

	public void setCollection(boolean collection) {
		this.collection = collection;
	}
	private String[] imagesUrl;
	private double starNum;
	private double starLevel;
	private String saleMonth;
	private int deliverTime;
	private int isOnlineOnly;
	private DeliTimePeriod selectDeliTime;

	/** The item type of the shop's items in the cart (0 when it has none). */
	public int getCartItemType() {
		return items == null || items.isEmpty() ? 0 : items.get(0).getItemType();
	}

	/** The item with this siid, or null. */
	public Item findItemBySIID(int siid) {
		if (items != null) {
			for (Item item : items) {
				if (item.getSiid() == siid) {
					return item;
				}
			}
		}
		return null;
	}

	public void setImagesUrl(String[] imagesUrl) {
		this.imagesUrl = imagesUrl;
	}

	public void setStarNum(double starNum) {
		this.starNum = starNum;
	}

	public void setStarLevel(double starLevel) {
		this.starLevel = starLevel;
	}

	public void setSaleMonth(String saleMonth) {
		this.saleMonth = saleMonth;
	}

	public void setDeliverTime(int deliverTime) {
		this.deliverTime = deliverTime;
	}

	public void setIsOnlineOnly(int isOnlineOnly) {
		this.isOnlineOnly = isOnlineOnly;
	}

	public void setSelectDeliTime(DeliTimePeriod selectDeliTime) {
		this.selectDeliTime = selectDeliTime;
	}
}
