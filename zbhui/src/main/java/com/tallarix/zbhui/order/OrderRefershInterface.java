package com.tallarix.zbhui.order;

/**
 * 
 * 用于对需要刷新的页面的统一管理
 *
 */
public interface OrderRefershInterface {
	/**
	 * 需要做一个刷新列表的操作
	 */
	public void refresh() ;
}
