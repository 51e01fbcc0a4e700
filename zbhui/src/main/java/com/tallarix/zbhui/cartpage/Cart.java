/*
 * Holds a cart's shops and its price totals as plain ints that callers set; nothing here derives
 * the sums from the shops. findShopBySid looks a shop up by id and cart item type together, so
 * entries sharing an id are told apart by item type.
 */
package com.tallarix.zbhui.cartpage;

import com.tallarix.zbhui.homepage.Shop;

import java.util.List;

public class Cart{
	private List<Shop> shops;
	private int itemPriceSum;
	private int deliPriceSum;
	private int youhuiPriceSum;
	private int allPriceSum;
	private int sumPrice;
	
	public List<Shop> getShops() {
		return shops;
	}
	
	/**
	 * Returns the first shop matching both sid and itemType, or null when shops is null, empty or
	 * has no match.
	 */
	public Shop findShopBySid(int sid, int itemType){
		if(shops==null||shops.isEmpty()){
			return null;
		}
		for(int i=0;i<shops.size();i++){
			if(shops.get(i).getId()==sid && shops.get(i).getCartItemType()==itemType){
				return shops.get(i);
			}
		}
		return null;
	}
	
	public void setShops(List<Shop> shops) {
		this.shops = shops;
	}
	public int getSumPrice() {
		return sumPrice;
	}
	public void setSumPrice(int sumPrice) {
		this.sumPrice = sumPrice;
	}
	public int getItemPriceSum() {
		return itemPriceSum;
	}
	public void setItemPriceSum(int itemPriceSum) {
		this.itemPriceSum = itemPriceSum;
	}
	public int getDeliPriceSum() {
		return deliPriceSum;
	}
	public void setDeliPriceSum(int deliPriceSum) {
		this.deliPriceSum = deliPriceSum;
	}
	public int getYouhuiPriceSum() {
		return youhuiPriceSum;
	}
	public void setYouhuiPriceSum(int youhuiPriceSum) {
		this.youhuiPriceSum = youhuiPriceSum;
	}
	public int getAllPriceSum() {
		return allPriceSum;
	}
	public void setAllPriceSum(int allPriceSum) {
		this.allPriceSum = allPriceSum;
	}
}
