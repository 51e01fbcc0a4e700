/*
 * Collects the action strings that identify in-app broadcasts, and each value equals its field
 * name. A sender and a receiver must use the same constant for an IntentFilter to match, as
 * FragmentWallet does with scan_barrqcode_result_back.
 */
package com.tallarix.zbhui;

public class LocalBroadcastMsg {
	
	// 商品详情页面点击了加入购物车之后，选择的东西进入购物车，切换到购物车界面
	public static String item_info_click_tocart = "item_info_click_tocart";
	
	// 选择配送地址页面，选择的配送地址的返回
	public static String select_addr_add_back = "select_addr_add_back";
	
	// 下单请求结果成功返回，跳转到订单界面显示
	public static String cart_place_order_touser = "cart_place_order_touser";

	/**
	 * The fields are static but not final, so a filter matches whatever value the field held when
	 * the filter was built.
	 */
	public static String order_pay_over_toorder = "order_pay_over_toorder";

	// 微信支付完成后，调到订单页
	public static String order_pay_over_wechat = "order_pay_over_wechat";

	//通知分享微信已完成，需切换activity
	public static String notify_share_wechat="notify_share_wechat";

    // 购物车柜台去逛逛按钮，跳转到主页
    public static String cart_blank_tohomepage = "cart_blank_tohomepage";

    //刷新主页（发生在区域、门店变化，用户切换和店内商品刷新
    public static String refresh_tohomepage = "refresh_tohomepage";

    //刷新购物车（下单）
    public static String refresh_tocart = "refresh_tocart";

    //充值页面二维码扫描结束，返回扫描结果
    public static String scan_barrqcode_result_back = "scan_barrqcode_result_back";

    //用户登录成功返回到用户主界面
    public static String login_success_to_usercenter = "login_success_to_usercenter";

    //用户在确定支付界面出现重新登录，登录成功后返回到用户主界面
    public static String payorder_logout_to_usercenter = "payorder_logout_to_usercenter";
}
