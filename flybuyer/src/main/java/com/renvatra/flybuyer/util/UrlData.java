/*
 * Holds the server endpoint addresses as string constants for network requests. Each value is the
 * shared base address from CustomConstant followed by a path, grouped by the section comments into
 * modules such as points mall, prize draw, distribution, account, cart, favourites, coupons, group
 * buying and rental. Each value is computed once when the class is initialized and never changes
 * afterwards, so a later change to the base address is not seen here. Constants with the same path
 * prefix belong to the same server area, which is usually the quickest way to find related
 * endpoints.
 */
package com.renvatra.flybuyer.util;

import com.jalrodex.common.util.config.CustomConstant;

/**
 * 存储网络请求地址
 */

public class UrlData {

    /**
     * Every constant is a plain string join, and each path starts with a slash, so the base must
     * not end in one. With a base written as <base>, this yields <base>/mall_index, while a base
     * ending in a slash would give <base>//mall_index.
     */
    public static final String MALL_HOME_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_index";
    /**
     * Shares the user_user prefix with the login, registration, verify-code and bind-phone
     * constants further down; only the final segment, setpushtoken, differs.
     */
    public static final String DEVICE_TOKEN_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/user_user/setpushtoken";


    /**
     * Uses the zbh_point prefix, which is separate from the pointmall_ prefixes used throughout
     * the points section below, resolving to <base>/zbh_point/point.
     */
    public static final String SCAN_CODE_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/zbh_point/point";
    /**
     * A single-segment path directly under the base, giving <base>/color with no module prefix at
     * all.
     */
    public static final String APP_THEME_CONFIG_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/color";


    /*****积分模块*****/
    //积分商城列表
    public static final String POINTS_SHOP_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/pointmall_wall";
    //积分商城列表加载更多
    public static final String POINTS_SHOP_MORE_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/pointmall_wall/more";
    //积分商城商品详情
    public static final String POINTS_GOODS_DETAIL_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/pointmall_item";
    //积分商城商品兑换信息确认
    public static final String POINTS_EXCHANGE_CONFIRM_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/pointmall_order/confirm";
    //生成积分兑换订单
    public static final String POINTS_EXCHANGE_SUBMIT_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/pointmall_order/generate";
    //我的兑换订单
    public static final String MINE_EXCHANGE_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/pointmall_order/list";
    //我的兑换订单加载更多
    public static final String MINE_EXCHANGE_MORE_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/pointmall_order/listmore";
    //我的积分剩余积分
    public static final String POINT_SURPLUS_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/pointmall_point/details";

    /******积分模块*******/
    /******夺宝模块*******/
    //夺宝首页最热
    public static final String LUCK_DRAW_HOME_POPULAR_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/index/index";
    //夺宝首页最新
    public static final String LUCK_DRAW_HOME_LASTEST_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/index/latest";
    //夺宝首页最快
    public static final String LUCK_DRAW_HOME_PROCESS_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/index/progress";
    //夺宝详情
    public static final String LUCK_DRAW_DETAIL_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_treasure_activity";
    //夺宝立即购买
    public static final String LUCK_DRAW_BUY_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_treasure_participant/participant";
    //购买结果反馈
    public static final String LUCK_DRAW_BUY_RESULT = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_treasure_participant/success";
    //历史中奖
    public static final String LUCK_DRAW_HISTORY_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_treasure_activity/history_prizes";
    //中奖确认订单页
    public static final String LUCK_DRAW_CONFIRM_INFO_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_treasure_activity/confirm_pending";
    //独享单位奖品确认领取
    public static final String LUCK_DRAW_CONFIRM_SUBMIT_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_treasure_activity/confirm_submit";

    //充值首页
    public static final String LUCK_DRAW_RECHARGE_HOME_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_treasure_charge/index";
    //确认购买
    public static final String LUCK_DRAW_RECHARGE_SUBMIT_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_treasure_charge/confirm";
    //充值记录
    public static final String LUCK_DRAW_RECHARGE_RECORDS_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_treasure_charge/records";

    //参与记录
    public static final String LUCK_DRAW_DRAW_RECORDS_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_treasure_participant/history";
    //我的参与详情
    public static final String LUCK_DRAW_DRAW_DETAIL_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_treasure_participant/activity";
    //已获得的号码
    public static final String LUCK_DRAW_DRAW_NUMBER_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_treasure_participant/detail";
    //我的中奖记录
    public static final String LUCK_DRAW_LUCK_RECORDS_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_treasure_award/lucky";
    //中奖商品详情
    public static final String LUCK_DRAW_LUCK_DETAIL_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_treasure_award/award";
    //领取
    public static final String LUCK_DRAW_LUCK_RECEIVE_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_treasure_award/receive";

    //未完成夺宝的退款详情
    public static final String LUCK_DRAW_DRAW_OVERDUE_DETAIL_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_treasure_participant/refund";

    //图文详情
    public static final String LUCK_DRAW_DETAIL_TEXT_PIC_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_treasure_activity/prize_detail";


    //商品分类
    public static final String MALL_CATEGORY_HOME_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_category";
    /*****分销模块*****/
    //分销主页
    public static final String AGENT_HOME_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/distribute_index";
    //上传图片
    public static final String UPLOAD_IMG_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/upload/img";
    //申请成为分销商
    public static final String APPLY_TO_DISTRIBUTOR_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/distribute_distributor/apply";
    //客户主页
    public static final String CLIENT_EXTENSION_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/distribute_client";
    //客户邀请
    public static final String CLIENT_INVITED_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/distribute_client/invite";
    //邀请码
    public static final String CLIENT_CODE_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/distribute_client/getcode";
    //管理客户
    public static final String CLIENT_MANAGE_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/distribute_client/clients";
    //客户订单统计
    public static final String ORDER_STATISTICS_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/distribute_metrics/orders";
    //客户收益统计
    public static final String REVENUE_STATICS_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/distribute_metrics/earnings";

    //分销商主页
    public static final String DISTRIBUTE_EXTENSION_INFO_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/distribute_distributor";
    //分销商邀请
    public static final String DISTRIBUTE_INVITED_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/distribute_distributor/invite";
    //分销商邀请码
    public static final String DISTRIBUTE_VERIFY_CODE_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/distribute_distributor/getcode";
    //分销商管理
    public static final String DISTRIBUTE_MANAGE_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/distribute_distributor/distributors";
    //收支明细 全部
    public static final String INOUTSUMMARY_ALL_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/distribute_bills";
    //收支明细 订单收入
    public static final String INOUTSUMMARY_ORDER_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/distribute_bills/bill";
    //收支明细 费用支出
    public static final String INOUTSUMMARY_FEE_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/distribute_bills/poundage";

    //总销售额
    public static final String TOTAL_SALES_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/distribute_earnings";
    //可分销商品
    public static final String DISTRIBUTE_PRODUCTS_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/distribute_earnings/distribute";
    //已结算订单列表
    public static final String SETTLED_LIST_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/distribute_incomes/settled";
    //未结算订单列表
    public static final String UNSETTLED_LIST_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/distribute_incomes/unsettled";

    //所有收入
    public static final String ALL_INCODE_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/distribute_dashboard";
    //不可提现列表
    public static final String UNUSEABLE_MONEY_LIST_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/distribute_dashboard/disable";
    //历史提现列表
    public static final String CASH_RECORD_LIST_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/distribute_withdraw/history";
    //提现记录详情
    public static final String CASH_RECORD_DETAIL_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/distribute_withdraw/detail";
    //提现账号
    public static final String CASH_ACCOUNT_LIST_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/distribute_withdraw/accounts";
    //提现
    public static final String CASH_APPLY_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/distribute_withdraw/apply";
    //创建提现账户
    public static final String CREATE_CASH_ACCOUNT_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/distribute_withdraw/bind";
    //提现验证码
    public static final String INCASH_VERIFY_CODE_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/distribute_withdraw/getcode";

    /*****我的模块*****/
    //我的积分
    public static final String MY_SCORE_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/user_point";
    //我的押金
    public static final String MY_DEPOSIT_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/user_deposit";
    /*****我的模块*****/


    //请求注册验证码
    public static final String REQUEST_VERIFY_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/user_user/code";
    //绑定手机号
    public static final String BIND_PHONE_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/user_user/bind";

    //获取注册时的学校类型
    public static final String SCHOOL_TYPE_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/school/type";
    //获取学院列表
    public static final String SCHOOL_SEARCH_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/school/search";

    /*****注册登录模块*****/
    //第三方登录
    public static final String LOGIN_3_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/user_user/quick";
    //注册
    public static final String REGISTER_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/user_user/register";
    /**
     * Shares the user_user prefix with REGISTER_URL and LOGIN_3_URL; the three differ only in the
     * last segment: login, register and quick.
     */
    public static final String LOGIN_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/user_user/login";
    /**
     * Resolves to <base>/user_user/check. The name carries URL both as prefix and suffix, so
     * search for it by its full name rather than by either part.
     */
    public static final String URL_CHECK_REGISTER_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/user_user/check";
    /*****注册登录模块*****/
    //清空失效商品
    public static final String MALL_CART_CLEAR_INVALID_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_cart/clear_invalid";
    //购物车删除商品
    public static final String MALL_CART_DELETE_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_cart/deletes";

    /*****我的收藏*****/
    //收藏记录的商品
    public static final String MY_COLLECTION_TREASURES_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_collection/item";
    //删除收藏记录的宝贝
    public static final String MY_COLLECTION_DEL_TREASURE_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_collection/itemdel";
    //收藏记录的商家
    public static final String MY_COLLECTION_SHOPS_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_collection/shop";
    //删除收藏记录的商家
    public static final String MY_COLLECTION_DEL_SHOPS_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_collection/shopdel";

    /*****商品搜索*****/
    //商品搜索热门标签
    public static final String MALL_SEARCH_HOT_TAGS_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_search/hottags";

    /*****营销中心*****/
    //优惠券列表
    public static final String MARKETING_COUPON_MY_LIST_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_coupon/my_coupons";
    //优惠券详情
    public static final String MARKETING_COUPON_MY_DETAIL_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_coupon/detail";
    //可使用优惠券列表
    public static final String MARKETING_COUPON_SELECT_LIST_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_coupon/usable";
    //店铺优惠券领取
    public static final String MARKETING_COUPON_RECEIVE_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_coupon/shop_receive";
    /*****营销中心*****/

    /*****拼团活动*****/
    //拼团活动列表
    public static final String MARKETING_GROUP_BUY_ACTIVITY_LIST_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_pintuan/activities";
    //拼团活动详情
    public static final String MARKETING_GROUP_BUY_ACTIVITY_DETAIL_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_pintuan/tuandetail";
    //拼团活动我的拼团
    public static final String MARKETING_GROUP_BUY_MY_LIST_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_pintuan/joins";
    /**
     * The RENT_CATEGORY constants come in pairs. The _RENT variant sits under zbh_rent and the
     * _BUY variant under zbh_index with the same final segment. For example, STYLE gives
     * <base>/zbh_rent/style here and <base>/zbh_index/style in RENT_CATEGORY_STYLE_TYPE_BUY_URL.
     */
    public static final String RENT_CATEGORY_STYLE_TYPE_RENT_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/zbh_rent/style";
    /**
     * Brand pair: /zbh_rent/brand here, matched by /zbh_index/brand in
     * RENT_CATEGORY_BRAND_TYPE_BUY_URL.
     */
    public static final String RENT_CATEGORY_BRAND_TYPE_RENT_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/zbh_rent/brand";
    /**
     * Designer pair: /zbh_rent/designer here, matched by /zbh_index/designer in the _BUY constant
     * below.
     */
    public static final String RENT_CATEGORY_DESIGNER_TYPE_RENT_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/zbh_rent/designer";
    /**
     * Country pair: /zbh_rent/country here, matched by /zbh_index/country below.
     */
    public static final String RENT_CATEGORY_COUNTRY_TYPE_RENT_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/zbh_rent/country";
    /**
     * Collection has category constants only; no RENT_WALL constant exists for it, unlike style,
     * brand, designer and country.
     */
    public static final String RENT_CATEGORY_COLLECTION_TYPE_RENT_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/zbh_rent/collection";
    /**
     * Antique, like collection, appears only among the category constants and has no wall
     * counterpart.
     */
    public static final String RENT_CATEGORY_ANTIQUE_TYPE_RENT_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/zbh_rent/antique";
    /**
     * The final segment is the plural watches, not watch, here and in
     * RENT_CATEGORY_WATCH_TYPE_BUY_URL, giving <base>/zbh_rent/watches.
     */
    public static final String RENT_CATEGORY_WATCH_TYPE_RENT_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/zbh_rent/watches";
    /**
     * First of the _BUY category constants. Each swaps zbh_rent for zbh_index and keeps the final
     * segment of its _RENT partner above, so adding a kind means adding both.
     */
    public static final String RENT_CATEGORY_STYLE_TYPE_BUY_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/zbh_index/style";
    /**
     * Resolves to <base>/zbh_index/brand, the buy side of the brand pair.
     */
    public static final String RENT_CATEGORY_BRAND_TYPE_BUY_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/zbh_index/brand";
    /**
     * Resolves to <base>/zbh_index/designer, the buy side of the designer pair.
     */
    public static final String RENT_CATEGORY_DESIGNER_TYPE_BUY_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/zbh_index/designer";
    /**
     * Resolves to <base>/zbh_index/country, the buy side of the country pair.
     */
    public static final String RENT_CATEGORY_COUNTRY_TYPE_BUY_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/zbh_index/country";
    /**
     * Resolves to <base>/zbh_index/collection, the buy side of the collection pair.
     */
    public static final String RENT_CATEGORY_COLLECTION_TYPE_BUY_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/zbh_index/collection";
    /**
     * Resolves to <base>/zbh_index/antique, the buy side of the antique pair.
     */
    public static final String RENT_CATEGORY_ANTIQUE_TYPE_BUY_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/zbh_index/antique";
    /**
     * Keeps the plural watches segment, matching its _RENT partner: <base>/zbh_index/watches.
     */
    public static final String RENT_CATEGORY_WATCH_TYPE_BUY_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/zbh_index/watches";
    /**
     * The wall constants for style, brand, designer and country use a prefix ending in the kind,
     * then the fixed segment index. For example, this gives <base>/zbh_rent_style/index, unlike
     * the category form <base>/zbh_rent/style.
     */
    public static final String RENT_WALL_STYLE_TYPE_RENT_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/zbh_rent_style/index";
    /**
     * Resolves to <base>/zbh_rent_brand/index, following the same prefix-plus-index form.
     */
    public static final String RENT_WALL_BRAND_TYPE_RENT_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/zbh_rent_brand/index";
    /**
     * Resolves to <base>/zbh_rent_designer/index.
     */
    public static final String RENT_WALL_DESIGNER_TYPE_RENT_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/zbh_rent_designer/index";
    /**
     * Resolves to <base>/zbh_rent_country/index.
     */
    public static final String RENT_WALL_COUNTRY_TYPE_RENT_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/zbh_rent_country/index";
    /**
     * New and suite do not follow the prefix-plus-index form. They stay under zbh_rent with the
     * kind as the final segment, giving <base>/zbh_rent/new.
     */
    public static final String RENT_WALL_NEW_TYPE_RENT_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/zbh_rent/new";
    /**
     * Resolves to <base>/zbh_rent/suite, the same form as the new constant above.
     */
    public static final String RENT_WALL_SUITE_TYPE_RENT_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/zbh_rent/suite";
    /**
     * Buy-side wall constants swap zbh_rent for zbh_index in the prefix:
     * <base>/zbh_index_style/index.
     */
    public static final String RENT_WALL_STYLE_TYPE_BUY_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/zbh_index_style/index";
    /**
     * Resolves to <base>/zbh_index_brand/index.
     */
    public static final String RENT_WALL_BRAND_TYPE_BUY_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/zbh_index_brand/index";
    /**
     * Resolves to <base>/zbh_index_designer/index.
     */
    public static final String RENT_WALL_DESIGNER_TYPE_BUY_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/zbh_index_designer/index";
    /**
     * Resolves to <base>/zbh_index_country/index.
     */
    public static final String RENT_WALL_COUNTRY_TYPE_BUY_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/zbh_index_country/index";
    /**
     * Resolves to <base>/zbh_index/new, parallel to RENT_WALL_NEW_TYPE_RENT_URL under zbh_rent.
     */
    public static final String RENT_WALL_NEW_TYPE_BUY_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/zbh_index/new";
    /**
     * Resolves to <base>/zbh_index/suite, parallel to RENT_WALL_SUITE_TYPE_RENT_URL.
     */
    public static final String RENT_WALL_SUITE_TYPE_BUY_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/zbh_index/suite";
    /**
     * The rental order constants share the mall_rentorder prefix; this one resolves to
     * <base>/mall_rentorder/apply.
     */
    public static final String RENT_APPLY_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_rentorder/apply";
    /**
     * The final segment is order, not detail, so the path does not follow the constant name.
     */
    public static final String RENT_DETAIL_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_rentorder/order";
    /**
     * Resolves to <base>/mall_rentorder/cancel.
     */
    public static final String RENT_CANCEL_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_rentorder/cancel";
    /**
     * Resolves to <base>/mall_rentorder/history.
     */
    public static final String RENT_HISTORY_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_rentorder/history";
    /**
     * Resolves to <base>/mall_rentorder/return.
     */
    public static final String RENT_RETURN_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_rentorder/return";
    /**
     * Resolves to <base>/mall_rentorder/address.
     */
    public static final String RENT_RETURN_ADDRESS_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_rentorder/address";
    /**
     * Ends in prepare although the name says ACCOUNT, while RENT_RETURN_PREPARE_URL on the next
     * line ends in goreturn. Match server routes by path, not by name.
     */
    public static final String RENT_RETURN_ACCOUNT_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_rentorder/prepare";
    /**
     * Ends in goreturn; the prepare segment belongs to RENT_RETURN_ACCOUNT_URL above.
     */
    public static final String RENT_RETURN_PREPARE_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_rentorder/goreturn";
    /**
     * Sits under mall_order rather than mall_rentorder, so it is outside the rental order prefix
     * group although it follows it.
     */
    public static final String EXPRESS_DETAIL_URL = CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_order/express";
}
