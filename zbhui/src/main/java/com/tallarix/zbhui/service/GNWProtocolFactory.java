/*
 * Picks and builds the decoder for a command id. getGNWService compares the id, ignoring case,
 * against the CMD_ constants of GNWService, takes the matching class name from the private
 * constants here, and creates that class by reflection. Ids with no branch fall to SERVICE_PUBLIC.
 * Most constants name CartGetCmd, whose decode returns the reply unchanged, so only a few commands
 * get their reply turned into model objects. No state is kept, and every call returns a fresh
 * instance or null.
 */
package com.tallarix.zbhui.service;

public class GNWProtocolFactory {

	/**
	 * Class names are plain strings resolved only when getGNWService runs, so renaming or moving a
	 * command class still compiles but makes the lookup fail and the method return null.
	 */
	private static final String APPSTART = "com.tallarix.zbhui.service.AppStartCmd";//启动接口
	//首页部分
	private static final String GET_ADVERT = "com.tallarix.zbhui.service.CartGetCmd";//首页广告
	/**
	 * ShopCmd turns the homepage_shops reply into a list of Shop objects instead of the raw JSON.
	 */
	private static final String GET_SHOUYE_SHOPS = "com.tallarix.zbhui.service.ShopCmd";//首页店铺
	
	//购物车
	private static final String SERVICE_cart_get = "com.tallarix.zbhui.service.CartGetCmd";//购物车
	/**
	 * CartAddCmd, like CartGetCmd, returns the reply unchanged, so both cart commands hand callers
	 * the raw JSONObject.
	 */
	private static final String SERVICE_cart_add = "com.tallarix.zbhui.service.CartAddCmd";//加入购物车
	
	//店铺部分
	private static final String SERVICE_shop_info = "com.tallarix.zbhui.service.GetShopInfoCmd";//根据ID
	/**
	 * Collect, uncollect and in-shop search all resolve to CartGetCmd, so their callers receive
	 * the raw reply rather than a decoded list.
	 */
	private static final String SERVICE_collect_shop = "com.tallarix.zbhui.service.CartGetCmd";//添加店铺到我的关注
	private static final String SERVICE_del_collect_shop = "com.tallarix.zbhui.service.CartGetCmd";//取消关注店铺
	private static final String SERVICE_shop_info_search_list = "com.tallarix.zbhui.service.CartGetCmd";//在店铺内查询商品列表
	
	//商品详情
	private static final String SERVICE_item_get = "com.tallarix.zbhui.service.ItemGetCmd";//根据id查询商品信息
	
	//登陆注册
	private static final String SERVICE_login_sendcode = "com.tallarix.zbhui.service.CartGetCmd";//发送验证码
	private static final String SERVICE_login_submit = "com.tallarix.zbhui.service.CartGetCmd";//登录提交
	
	//立即购买
	private static final String SERVICE_placeorder_get = "com.tallarix.zbhui.service.CartGetCmd";//获取订单信息：发票信息，支付方式，优惠券。在立即购买时，提交需要填写的信息
	private static final String SERVICE_placeorder_submit = "com.tallarix.zbhui.service.CartGetCmd";//用户提交订单信息
	private static final String SERVICE_delitime_get = "com.tallarix.zbhui.service.CartGetCmd";//配送时间获取
	
	//我的地址
	private static final String SERVICE_get_my_addr = "com.tallarix.zbhui.service.GetMyAddrCmd";//获取我的地址
	/**
	 * Of the address commands only get_my_addr decodes into objects through GetMyAddrCmd; adding
	 * and modifying return the raw reply.
	 */
	private static final String SERVICE_address_addnew = "com.tallarix.zbhui.service.CartGetCmd";//添加地址
	private static final String SERVICE_address_modify = "com.tallarix.zbhui.service.CartGetCmd";//修改地址
	
	//商圈
	private static final String SERVICE_search_office = "com.tallarix.zbhui.service.CartGetCmd";//根据主站或学校名称模糊查询商圈
	
	//订单支付
	private static final String SERVICE_get_my_order = "com.tallarix.zbhui.service.CartGetCmd";//获取订单数据
	private static final String SERVICE_pay_order_submit = "com.tallarix.zbhui.service.CartGetCmd";//订单支付的提交
	private static final String SERVICE_pay_order = "com.tallarix.zbhui.service.CartGetCmd";//订单主页获取
	
	//订单完成
	private static final String SERVICE_order_shop_delete = "com.tallarix.zbhui.service.CartGetCmd";//删除订单信息
	private static final String SERVICE_cart_del_invalidshop = "com.tallarix.zbhui.service.CartGetCmd";//商品不足，从购物车删除
	
	//订单跟踪
	private static final String SERVICE_get_order_info = "com.tallarix.zbhui.service.CartGetCmd";//获取订单的详细信息
	private static final String SERVICE_get_order_deli_status = "com.tallarix.zbhui.service.CartGetCmd";//查询订单配送状态
	private static final String SERVICE_order_info_submit = "com.tallarix.zbhui.service.CartGetCmd";//提交订单详细信息
	
	//订单评价
	private static final String SERVICE_order_issue_submit = "com.tallarix.zbhui.service.CartGetCmd";//订单评价提交
	private static final String SERVICE_get_order_issue = "com.tallarix.zbhui.service.CartGetCmd";//获取已评价的订单
	
	//个人中心
	private static final String SERVICE_get_my_money = "com.tallarix.zbhui.service.CartGetCmd";//我的货币和充值
	private static final String SERVICE_recharge_card_scan = "com.tallarix.zbhui.service.CartGetCmd";//充值卡
	
	//支付宝
	private static final String SERVICE_get_alipay_sign_orderinfo = "com.tallarix.zbhui.service.CartGetCmd";//支付宝产生自带签名的订单信息
	private static final String SERVICE_alipay_rst_app_notify = "com.tallarix.zbhui.service.CartGetCmd";//支付宝APP异步请求
	
	//我的爱店
	private static final String SERVICE_get_my_collect_shops = "com.tallarix.zbhui.service.CartGetCmd";//获取我收藏的店铺Id
	
	//订单签收拒收
	private static final String SERVICE_order_shop_sign = "com.tallarix.zbhui.service.CartGetCmd";//签收订单
	private static final String SERVICE_user_change_phone = "com.tallarix.zbhui.service.CartGetCmd";//更换用户手机号码
	/**
	 * Used by the final else branch, so any id not listed below, such as query_sku or
	 * cart_add_from_iteminfo, still gets a decoder that returns the raw reply.
	 */
	private static final String SERVICE_PUBLIC = "com.tallarix.zbhui.service.CartGetCmd";//公共服务
	
	private static final String SERVICE_order_shop_reject = "com.tallarix.zbhui.service.CartGetCmd";//拒绝签收订单
	private static final String SERVICE_get_app_cfg = "com.tallarix.zbhui.service.CartGetCmd";//获取APP配置
	private static final String SERVICE_get_order_reject_status = "com.tallarix.zbhui.service.CartGetCmd";//查看拒收申诉进度
	
	private static final String SERVICE_get_order_bonus_desc = "com.tallarix.zbhui.service.CartGetCmd";//获取订单使用红包的信息
	private static final String SERVICE_get_order_bonus_money = "com.tallarix.zbhui.service.CartGetCmd";//获取订单使用红包的金额
	private static final String SERVICE_get_my_bonus = "com.tallarix.zbhui.service.CartGetCmd";//获取我的红包
	private static final String SERVICE_get_my_accounts = "com.tallarix.zbhui.service.CartGetCmd";//查询我的交易记录
	
	private static final String SERVICE_logout = "com.tallarix.zbhui.service.CartGetCmd";
	
	/**
	 * Returns a new decoder for servcieId, or null if the named class cannot be loaded,
	 * instantiated or cast to GNWService. A null servcieId throws NullPointerException at the
	 * first comparison, because equalsIgnoreCase is called on it.
	 */
	public static GNWService getGNWService(String servcieId){
		// Stays null unless reflection succeeds, which is how callers see a lookup failure.
		GNWService g = null;
		String classStr = null;
		// Matching ignores case, so "START" and "start" both select AppStartCmd. Each id constant
		// is distinct, so at most one branch matches and the branch order does not change the
		// result.
		if(servcieId.equalsIgnoreCase(GNWService.CMD_APPSTART)){
			classStr = APPSTART;
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_GETADVERT)){
			// homepage_advert resolves to CartGetCmd here, so the advert reply comes back as raw
			// JSON.
			classStr = GET_ADVERT;//首页广告
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_GETSHOUYE_SHOPS)){
			// homepage_shops is one of the few ids whose decoder builds model objects: a List of
			// Shop from ShopCmd.
			classStr = GET_SHOUYE_SHOPS;//首页店铺
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_get_my_addr)){
			// GetMyAddrCmd yields a List of DeliveryAddr, which is empty unless the reply status
			// code is 1001.
			classStr = SERVICE_get_my_addr;//我的地址
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_shop_info)){
			classStr = SERVICE_shop_info;//根据ID获取店铺信息
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_collect_shop)){
			classStr = SERVICE_collect_shop;//添加店铺到我的关注
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_del_collect_shop)){
			classStr = SERVICE_del_collect_shop;//取消关注店铺
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_shop_info_search_list)){
			classStr = SERVICE_shop_info_search_list;//在店铺内查询商品列表
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_cart_add)){
			classStr = SERVICE_cart_add;//加入购物车
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_cart_get)){
			classStr = SERVICE_cart_get;//购物车列表
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_item_get)){
			// ItemGetCmd, like GetShopInfoCmd above, returns the reply as is.
			classStr = SERVICE_item_get;//根据id查询商品信息
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_placeorder_get)){
			classStr = SERVICE_placeorder_get;//获取订单信息：发票信息，支付方式，优惠券。在立即购买时，提交需要填写的信息
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_delitime_get)){
			classStr = SERVICE_delitime_get;//配送时间获取
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_login_sendcode)){
			classStr = SERVICE_login_sendcode;//发送验证码
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_login_submit)){
			classStr = SERVICE_login_submit;//登录提交
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_address_addnew)){
			classStr = SERVICE_address_addnew;//添加新地址
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_address_modify)){
			classStr = SERVICE_address_modify;//地址修改
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_search_office)){
			classStr = SERVICE_search_office;//搜索商圈
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_placeorder_submit)){
			classStr = SERVICE_placeorder_submit;//用户提交订单信息
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_get_my_order)){
			classStr = SERVICE_get_my_order;//获取我的订单
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_pay_order)){
			classStr = SERVICE_pay_order;//订单主页获取
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_pay_order_submit)){
			classStr = SERVICE_pay_order_submit;//订单支付的提交
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_order_shop_delete)){
			classStr = SERVICE_order_shop_delete;//删除订单信息
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_cart_del_invalidshop)){
			classStr = SERVICE_cart_del_invalidshop;//商品不足，从购物车删除
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_get_order_info)){
			classStr = SERVICE_get_order_info;//获取订单的详细信息
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_get_order_deli_status)){
			classStr = SERVICE_get_order_deli_status;//查询订单配送状态
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_order_info_submit)){
			classStr = SERVICE_order_info_submit;//提交订单详细信息
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_order_issue_submit)){
			classStr = SERVICE_order_issue_submit;//订单评价提交
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_get_order_issue)){
			classStr = SERVICE_get_order_issue;//获取添加过评价的订单
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_get_my_money)){
			classStr = SERVICE_get_my_money;//获取我的余额
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_recharge_card_scan)){
			classStr = SERVICE_recharge_card_scan;//扫描充值卡充值
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_get_my_accounts)){
			classStr = SERVICE_get_my_accounts;//获取账目明细
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_get_alipay_sign_orderinfo)){
			classStr = SERVICE_get_alipay_sign_orderinfo;//支付宝支付的信息
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_alipay_rst_app_notify)){
			classStr = SERVICE_alipay_rst_app_notify;//获取支付宝支付的支付结果
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_get_my_collect_shops)){
			classStr = SERVICE_get_my_collect_shops;//获取我的爱店
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_order_shop_sign)){
			classStr = SERVICE_order_shop_sign;//签收订单
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_user_change_phone)){
			classStr = SERVICE_user_change_phone;//更换手机号码
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_order_shop_reject)){
			classStr = SERVICE_order_shop_reject;//拒收订单接口
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_get_app_cfg)){
			classStr = SERVICE_get_app_cfg;//获取APP配置
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_get_order_reject_status)){
			classStr = SERVICE_get_order_reject_status;//查看拒收申诉进度
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_get_order_bonus_desc)){
			classStr = SERVICE_get_order_bonus_desc;//获取订单使用红包的信息
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_get_order_bonus_money)){
			classStr = SERVICE_get_order_bonus_money;//获取订单使用红包的金额
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_get_my_bonus)){
			classStr = SERVICE_get_my_bonus;//获取我的红包
		}else if(servcieId.equalsIgnoreCase(GNWService.CMD_logout)){
			classStr = SERVICE_logout;//登出
		}else{//其他命令使用公共服务
			// Reached for every id without a branch, including homepage_search,
			// get_wechat_sign_orderinfo and pay_order_received_submit, which therefore decode to
			// raw JSON.
			classStr = SERVICE_PUBLIC;
		}
		if(classStr != null){
			try {
				// Class.forName loads the class by its full name. newInstance then needs a public
				// no-argument constructor, which each decoder shown has by default.
				Class cls = Class.forName(classStr);
				// The cast throws ClassCastException if a name points at a class that is not a
				// GNWService. Like ClassNotFoundException or an instantiation error, it is caught
				// below and leaves g null.
				g = (GNWService)cls.newInstance();
			} catch (Exception e) {
				
			}
		}
		// A null here means loading failed, and calling decode on it throws NullPointerException.
		return g;
	}
}
