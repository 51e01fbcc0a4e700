/*
 * Holds the parent view of the user-center page. The constructor stores it and calls init, which
 * is empty.
 */
package com.tallarix.zbhui.user;

import android.view.View;

import com.tallarix.zbhui.GuaniuwuApplication;

/**
 * 用户中心页面子元素信息显示类
 */
public class UserCenterShow {
	//主界面View
	private View parentView;
	//全局数据
	@SuppressWarnings("unused")
	private GuaniuwuApplication appData;
	
	public UserCenterShow(View parentView){
		this.parentView =parentView;
		init();
	}
	
	private void init() {
	}

}
