/*
 * Callback that receives the row position at which a MyListView scroll comes to rest.
 */
package com.tallarix.zbhui.cartpage;

public interface ListViewScroolOverListener {
	public void toPosition(int pos);
}
