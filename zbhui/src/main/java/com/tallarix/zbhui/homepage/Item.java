/*
 * Holds one item's data as a serializable bean with plain getters and setters, all prices as int
 * cents. The two "$"-joined image strings are kept whole. getImgDes and getImgContent run them
 * through split on every call, so each caller gets a new array and the stored string stays as it
 * is.
 */
package com.tallarix.zbhui.homepage;

import java.io.Serializable;

/**
 * A shop item (siid) of shop sid, as the lists, the detail screen and the cart read it. Prices are
 * in cents. imgDes holds the gallery URLs joined by "$"; imgContent the detail pictures joined by
 * "$", each "url^WIDTHxHEIGHT".
 */
public class Item implements Serializable {
	/**
	 * Fixed at 1, so a stored copy still reads back after a field change that Java serialization
	 * treats as compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int sid;
	private int siid;
	private String name;
	/**
	 * Cents, e.g. 1250 is 12.50.
	 */
	private int salePrice;
	private int cartNumber;
	private String cartImg;
	private String unit;
	/**
	 * Shop.getCartItemType reads this from the first cart item of a shop, so it groups cart
	 * entries by type.
	 */
	private int itemType;
	private int mortgagePrice;
	private int marketPrice;
	private int parentId;
	private String productId;
	private int payReceive;
	private int shopSaleNumber;
	private int cartId;

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public int getSiid() {
		return siid;
	}

	public void setSiid(int siid) {
		this.siid = siid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(int salePrice) {
		this.salePrice = salePrice;
	}

	public int getCartNumber() {
		return cartNumber;
	}

	public void setCartNumber(int cartNumber) {
		this.cartNumber = cartNumber;
	}

	public String getCartImg() {
		return cartImg;
	}

	public void setCartImg(String cartImg) {
		this.cartImg = cartImg;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public int getMortgagePrice() {
		return mortgagePrice;
	}

	public void setMortgagePrice(int mortgagePrice) {
		this.mortgagePrice = mortgagePrice;
	}

	public int getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(int marketPrice) {
		this.marketPrice = marketPrice;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public int getPayReceive() {
		return payReceive;
	}

	public void setPayReceive(int payReceive) {
		this.payReceive = payReceive;
	}

	public int getShopSaleNumber() {
		return shopSaleNumber;
	}

	public void setShopSaleNumber(int shopSaleNumber) {
		this.shopSaleNumber = shopSaleNumber;
	}

	public void setCartId(int cartId) {
		this.cartId = cartId;
	}
	private String imgMain;
	private String imgDes;
	private String imgContent;

	public void setImgMain(String imgMain) {
		this.imgMain = imgMain;
	}

	public String[] getImgDes() {
		// Split fresh on each call, e.g. "a.jpg$b.jpg" gives {"a.jpg", "b.jpg"}.
		return split(imgDes);
	}

	public void setImgDes(String imgDes) {
		this.imgDes = imgDes;
	}

	public String[] getImgContent() {
		return split(imgContent);
	}

	public void setImgContent(String imgContent) {
		this.imgContent = imgContent;
	}

	/** null or "" gives no entries. */
	private static String[] split(String joined) {
		// String.split takes a regex, so the dollar must be escaped; unescaped it matches the end
		// of input and returns the whole string as one entry. Trailing empty parts are dropped, so
		// "a$" gives one entry, while "a$$b" gives "a", "", "b".
		return joined == null || joined.isEmpty() ? new String[0] : joined.split("\\$");
	}
}
