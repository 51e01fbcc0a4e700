/*
 * Defines the command ids exchanged with the server and the single decode step each reply goes
 * through. GNWProtocolFactory compares an incoming id, ignoring case, with these constants to
 * choose a subclass, and that subclass's decode turns the reply JSONObject into whatever the
 * command's callers expect. The result is typed Object, so callers cast it: a List of Shop or
 * DeliveryAddr for the homepage shops and address commands, and the JSONObject itself for most
 * others.
 */
package com.tallarix.zbhui.service;

import org.json.JSONObject;

public abstract class GNWService {

	/**
	 * The factory matches the string values, not the constant names, so changing a value changes
	 * which replies reach which decoder.
	 */
	public static final String CMD_APPSTART = "start";//启动接口
	//首页部分
	public static final String CMD_GETADVERT = "homepage_advert";//首页广告
	/**
	 * query_sku and the other homepage ids here, except homepage_advert and homepage_shops, have
	 * no branch in the factory and decode through its fallback to raw JSON.
	 */
	public static final String CMD_query_sku = "query_sku";//按输入字母匹配商品
	public static final String CMD_homepage_banner_items = "homepage_banner_items";//查询广告活动对应的火热和新品的商品列表,命令
	public static final String CMD_homepage_box_items = "homepage_box_items";//查询首页小店组团购商品列表
	public static final String CMD_homepage_lease_items = "homepage_lease_items";//查询首页租赁商品列表
	public static final String CMD_GETSHOUYE_SHOPS = "homepage_shops";//首页店铺
	public static final String CMD_homepage_all_items = "homepage_all_items";//查询首页小店组团购，租赁和广告活动商品列表
	public static final String CMD_homepage_search = "homepage_search";//模糊查询
	
	//购物车
	public static final String CMD_cart_get = "cart_get";
	public static final String CMD_cart_add = "cart_add";//加入购物车
	/**
	 * cart_add_from_iteminfo is a separate id from cart_add, so it gets the fallback decoder, not
	 * CartAddCmd.
	 */
	public static final String CMD_cart_add_from_iteminfo = "cart_add_from_iteminfo";//商品详情页加入购物车
	public static final String CMD_get_search_pwds = "get_search_pwds";//查询所有热词
	
	//店铺部分
	public static final String CMD_shop_info_items = "shop_info_items";//按商铺搜索商品列表
	public static final String CMD_homepage_shop_items = "homepage_shop_items";//查询不同店铺的组团购和租赁商品列表
	public static final String CMD_banner_info_items = "banner_info_items";//根据广告活动查询商品列表
	public static final String CMD_shop_info = "shop_info";//根据ID
	public static final String CMD_collect_shop = "collect_shop";//添加店铺到我的关注
	public static final String CMD_del_collect_shop = "del_collect_shop";//取消关注店铺
	public static final String CMD_shop_info_search_list = "shop_info_search_list";//在店铺内查询商品列表
	
	//商品详情
	public static final String CMD_item_get = "item_get";//根据id查询商品信息
	
	//登陆注册
	public static final String CMD_login_sendcode = "login_sendcode";//发送验证码
	public static final String CMD_login_submit = "login_submit";//登录提交
	
	//立即购买
	public static final String CMD_placeorder_get = "placeorder_get";//获取订单信息：发票信息，支付方式，优惠券。在立即购买时，提交需要填写的信息
	public static final String CMD_placeorder_submit = "placeorder_submit";//用户提交订单信息
	public static final String CMD_delitime_get = "delitime_get";//配送时间获取
	
	//我的地址
	public static final String CMD_get_my_addr = "get_my_addr";//获取我的收货地址
	public static final String CMD_address_addnew = "address_addnew";//添加地址
	public static final String CMD_address_modify = "address_modify";//修改地址
	
	//商圈
	public static final String CMD_search_office = "search_office";//根据主站或学校名称模糊查询商圈
	
	//订单支付
	public static final String CMD_get_my_order = "get_my_order";//获取订单数据
	public static final String CMD_pay_order_submit = "pay_order_submit";//订单支付的提交
	public static final String CMD_pay_order = "pay_order";//订单主页获取
	
	//订单完成
	public static final String CMD_order_shop_delete = "order_shop_delete";//删除订单信息
	public static final String CMD_cart_del_invalidshop = "cart_del_invalidshop";//商品不足，从购物车删除
	
	//订单跟踪
	public static final String CMD_get_order_info = "get_order_info";//获取订单的详细信息
	public static final String CMD_get_order_deli_status = "get_order_deli_status";//查询订单配送状态
	/**
	 * pay_order_received_submit has no factory branch and uses the fallback decoder.
	 */
	public static final String CMD_pay_order_received_submit = "pay_order_received_submit";//"我已收货"
	public static final String CMD_order_info_submit = "order_info_submit";//提交订单详细信息
	
	//订单评价
	public static final String CMD_order_issue_submit = "order_issue_submit";//订单评价提交
	public static final String CMD_get_order_issue = "get_order_issue";//获取已评价的订单
	
	//个人中心
	public static final String CMD_get_my_money = "get_my_money";//我的货币和充值
	public static final String CMD_recharge_card_scan = "recharge_card_scan";//充值卡
	
	//支付宝
	public static final String CMD_get_alipay_sign_orderinfo = "get_alipay_sign_orderinfo";//支付宝产生自带签名的订单信息
	public static final String CMD_alipay_rst_app_notify = "alipay_rst_app_notify";//支付宝APP异步请求
	//微信
	public static final String CMD_get_wechat_sign_orderinfo = "get_wechat_sign_orderinfo";
	/**
	 * The WeChat ids have no factory branches and fall back to the public decoder, unlike the
	 * Alipay pair above, which have their own branches.
	 */
	public static final String CMD_wechat_rst_app_notify = "wechat_rst_app_notify";
	
	//我的爱店
	public static final String CMD_get_my_collect_shops = "get_my_collect_shops";//获取我收藏的店铺Id
	
	public static final String CMD_order_shop_sign = "order_shop_sign";//签收订单
	public static final String CMD_user_change_phone = "user_change_phone";//更换用户手机号码
	
	public static final String CMD_order_shop_reject = "order_shop_reject";//拒绝签收订单
	public static final String CMD_get_app_cfg = "get_app_cfg";//获取APP配置
	public static final String CMD_get_order_reject_status = "get_order_reject_status";//查看拒收申诉进度
	
	public static final String CMD_get_order_bonus_desc = "get_order_bonus_desc";//获取订单使用红包的信息
	public static final String CMD_get_order_bonus_money = "get_order_bonus_money";//获取订单使用红包的金额
	public static final String CMD_get_my_bonus = "get_my_bonus";//获取我的红包
	public static final String CMD_get_my_accounts = "get_my_accounts";//查询我的交易记录
	
	public static final String CMD_logout = "logout";
	
	/**
	 * Receives the whole reply, status and result included. The list-building implementations
	 * catch parse errors and return what they built so far rather than throwing.
	 */
	public abstract Object decode(JSONObject jo);
}
