package com.tallarix.zbhui;

/**
 * Called with true once an address is picked in AddressDialog.
 */
public interface AddressVaryListener {

	/**
	 * 监听Address的变动，变动了则执行更新页面显示操作
	 * @param isAddressSelected 是否选择了地址
	 */
	public void vary(boolean isAddressSelected);
}
