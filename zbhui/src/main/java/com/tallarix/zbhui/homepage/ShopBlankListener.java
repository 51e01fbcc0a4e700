package com.tallarix.zbhui.homepage;

/**
 * Single-method callback; the argument is true when the shopping bag is empty.
 */
public interface ShopBlankListener {
	
	/**
	 * 检测购物袋是否为空
	 * @param isBlank   true 为空
	 */
	public void isShopBlank(boolean isBlank);
}
