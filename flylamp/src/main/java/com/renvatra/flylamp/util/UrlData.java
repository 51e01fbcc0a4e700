/*
 * Holds the app's server endpoint addresses as public static final String constants, grouped under
 * feature headings: distribution, assets, goods, platform, funds, electronic receipts, new media,
 * the mall, lucky draw and shop settings. The class has no methods and no mutable state. Every
 * field is a compile-time constant, so javac copies its value into each class that reads it, and a
 * changed value only reaches those classes once they are recompiled. Several constants hold
 * identical strings, and many endpoints are an action segment added to a resource root kept in
 * another constant.
 */
package com.renvatra.flylamp.util;

/**
 * A plain holder with Java's implicit public no-argument constructor; since every member is
 * static, an instance would carry nothing, and the fields are read as UrlData.NAME.
 */
public class UrlData {

    //==========================经销模块-我的经销商==========================
    //注册
    public static final String REGISTER_URL = "http://api.mall.example/user_user/register";
    //登录
    public static final String LOGIN_URL = "http://api.mall.example/user_user/login";
    //第三方登录
    public static final String LOGIN_3_URL = "http://api.mall.example/user_user/quick";
    //获取短信验证码
    public static final String DISTRIBUTE_VERIFY_CODE_URL = "http://api.mall.example/distribute_distributor/getcode";
    //经销商申请入口
    public static final String APPLY_TO_DISTRIBUTOR_URL = "http://api.mall.example/distribute_distributor/apply";
    //获取手机验证码
    public static final String REQUEST_VERIFY_URL = "http://api.mall.example/user_user/code";
    //校验验证码
    public static final String LOGIN_VERIFY_CODE_URL = "http://api.mall.example/user_user/validate";
    //推送
    public static final String DEVICE_TOKEN_URL = "http://api.mall.example/user_user/setpushtoken";
    //店铺列表
    public static final String DISTRIBUTOR_SHOP_LIST_URL = "http://api.mall.example/user_user/shops";
    //选中店铺
    public static final String DISTRIBUTOR_SHOP_SELECT_URL = "http://api.mall.example/user_user/select_shop";

    //我的经销商首页
    public static final String DISTRIBUTOR_DATA_URL = "http://api.mall.example/distribute_distributor/info";
    //我的经销商订单明细
    public static final String DISTRIBUTOR_ORDERS_URL = "http://api.mall.example/distribute_distributor/orders";
    //我的经销商列表
    public static final String DISTRIBUTOR_LIST_URL = "http://api.mall.example/distribute_distributor/distributors";
    //手机或微信号邀请经销商
    public static final String DISTRIBUTE_INVITED_URL = "http://api.mall.example/distribute_distributor/invite";

    //-------------------------个人中心--------------------------
    //个人中心的基本信息
    public static final String USER_CONFIG_INFO = "http://api.mall.example/user_me/config";

    //-------------------------我的经销商-统计--------------------------
    //统计首页信息
    public static final String DISTRIBUTOR_STATISTICS_REVENUE_URL = "http://api.mall.example/distribute_metrics/earnings";
    //收益统计
    public static final String REVENUE_STATICS_URL = "http://api.mall.example/distribute_metrics/earnings";
    //营业额
    public static final String TOTAL_SALES_URL = "http://api.mall.example/distribute_earnings";
    //拉新用户数
    public static final String DISTRIBUTOR_STATISTICS_VISITOR_URL = "http://api.mall.example/distribute_metrics/visitor";
    //商品曝光量
    public static final String DISTRIBUTOR_STATISTICS_GOODS_URL = "http://api.mall.example/distribute_metrics/item";
    //文章分享数
    public static final String DISTRIBUTOR_STATISTICS_ARTICLE_URL = "http://api.mall.example/distribute_metrics/article";
    //订单统计列表
    public static final String DISTRIBUTOR_STATISTICS_ORDER_URL = "http://api.mall.example/distribute_metrics/orders";
    //订单统计
    public static final String ORDER_STATISTICS_URL = "http://api.mall.example/distribute_metrics/orders";
    //查看自营商品收益详情
    public static final String DISTRIBUTOR_STATISTICS_REVENUE_SELF_URL = "http://api.mall.example/distribute_earnings/self";
    //查看分销商品收益（货权是经销商的商品）
    public static final String DISTRIBUTOR_STATISTICS_REVENUE_DISTRIBUTE_URL = "http://api.mall.example/distribute_earnings/distribute";
    //查看营业额
    public static final String DISTRIBUTOR_STATISTICS_REVENUE_TOTAL_URL = "http://api.mall.example/distribute_earnings";

    //发展经销
    //推荐店铺列表
    public static final String DISTRIBUTOR_RECOMMEND_SHOPS_URL = "http://api.mall.example/user_shop_recommend_list";
    //提交选择的推荐店铺
    public static final String DISTRIBUTOR_RECOMMEND_SHOPS_SELECTED_URL = "http://api.mall.example/user_shop_recommend_select";
    //获取所有行业和行业下的子行业筛选列表（包括已选中）
    public static final String DISTRIBUTOR_RECOMMEND_TAGS_URL = "http://api.mall.example/user_interest_tag_list";
    //提交用户选择的感兴趣行业接口
    public static final String DISTRIBUTOR_RECOMMEND_TAGS_SELECTED_URL = "http://api.mall.example/user_interest_tag_select";

    //锦鲤管理
    //我的经销商/客户列表
    public static final String CLIENT_MANAGE_URL = "http://api.mall.example/distribute_client/clients";
    //我的客户列表
    public static final String CLIENT_MANAGE_LIST_URL = "http://api.mall.example/distribute_client/clients";
    //邀请客户扫码
    public static final String CLIENT_EXTENSION_URL = "http://api.mall.example/distribute_client";
    //客户邀请
    public static final String CLIENT_INVITED_URL = "http://api.mall.example/distribute_client/invite";
    //客户明细
    public static final String CLIENT_MANAGE_CLENT_URL = "http://api.mall.example/distribute_client/info";
    //客户订单列表
    public static final String CLIENT_MANAGE_ORDERS_URL = "http://api.mall.example/distribute_client/orders";

    //分销策略变更
    public static final String DISTRIBUTE_POLICY_CREATE_URL = "http://api.mall.example/mall_distribution_policy/create";
    /**
     * Has no comment of its own under the policy-change heading; it shares one resource prefix
     * with the create, edit, list and detail policy constants, and DISTRIBUTE_POLICY_DETAIL_URL is
     * that prefix alone.
     */
    public static final String DISTRIBUTE_POLICY_DELETE_URL = "http://api.mall.example/mall_distribution_policy/delete";
    //策略介绍
    public static final String DISTRIBUTE_POLICY_INTRO_URL = "http://api.mall.example/mall_distribution_instruction/index";
    //策略介绍变更
    public static final String DISTRIBUTE_POLICY_INTRO_EDIT_URL = "http://api.mall.example/mall_distribution_instruction/edit";
    //分销策略详情
    public static final String DISTRIBUTE_POLICY_DETAIL_URL = "http://api.mall.example/mall_distribution_policy";
    //分销策略变更
    public static final String DISTRIBUTE_POLICY_EDIT_URL = "http://api.mall.example/mall_distribution_policy/edit";
    //锦鲤推广
    //扫码登记推广
    public static final String CLIENT_CODE_URL = "http://api.mall.example/distribute_client/getcode";

    //申请人信息
    //注册提现账号
    public static final String CREATE_CASH_ACCOUNT_URL = "http://api.mall.example/distribute_withdraw/bind";
    //提现账户列表
    public static final String CASH_ACCOUNT_LIST_URL = "http://api.mall.example/distribute_withdraw/accounts";
    //绑定手机
    public static final String BIND_PHONE_URL = "http://api.mall.example/user_user/bind";
    //提现申请
    public static final String CASH_APPLY_URL = "http://api.mall.example/assets/apply_withdraw";

    //提现记录
    //提现详情
    public static final String CASH_RECORD_DETAIL_URL = "http://api.mall.example/distribute_withdraw/detail";
    //提现记录列表
    public static final String CASH_RECORD_LIST_URL = "http://api.mall.example/distribute_withdraw/history";

    //经销商列表
    public static final String DISTRIBUTE_MANAGE_URL = "http://api.mall.example/distribute_distributor/distributors";
    //分销策略列表
    public static final String DISTRIBUTE_MANAGE_LIST_URL = "http://api.mall.example/mall_distribution_policy/list";

    //经销商基本信息
    public static final String DISTRIBUTE_EXTENSION_INFO_URL = "http://api.mall.example/distribute_distributor";
    //申请入驻
    public static final String FLY_LAMP_APPLY_URL = "http://api.mall.example/user_user/apply";

    //==========================经销模块-资产</p>==========================

    //资产首页
    public static final String ASSETS_HOME_URL = "http://api.mall.example/assets";
    //资产明细
    public static final String ASSETS_TOTAL_INCOME_LIST_URL = "http://api.mall.example/assets/incomes";
    //我的经销商提现申请列表
    public static final String ASSETS_TOTAL_DISTRIBUTE_LIST_URL = "http://api.mall.example/assets/withdraw_processed";
    //同意提现请求
    public static final String ASSETS_WITHDRAW_ACCEPT_URL = "http://api.mall.example/assets/distributor_withdraw_accept";
    //拒绝提现请求
    public static final String ASSETS_WITHDRAW_REFUSE_URL = "http://api.mall.example/assets/distributor_withdraw_refuse";
    //提现申请详情
    public static final String ASSETS_WITHDRAW_ACCEPT_DETAIL_URL = "http://api.mall.example/assets/distributor_withdraw_accept_show";
    //退款退货列表
    public static final String ASSETS_TOTAL_REFUND_LIST_URL = "http://api.mall.example/assets/refunds";
    //待入账列表
    public static final String ASSETS_TOTAL_WAIT_DISTIRBUTE_CASH_LIST_URL = "http://api.mall.example/assets/withdraw_pendings";

    //==========================商品模块-商品管理</p>==========================

    //分组列表
    public static final String GOODSMANAGE_MALL_GROUP_LIST_URL = "http://api.mall.example/mall_group/list";
    //搜索经销商商品列表
    public static final String GOODSMANAGE_DISTRIBUTOR_SEARCH_URL = "http://api.mall.example/distribute_item/searcht";
    //分组商品列表
    public static final String GOODSMANAGE_MALL_GROUP_ITEMS_URL = "http://api.mall.example/mall_group/items";
    //分组详情
    public static final String GOODSMANAGE_MALL_GROUP_INFO_URL = "http://api.mall.example/mall_group/info";
    //创建分组
    public static final String GOODSMANAGE_MALL_GROUP_CREATE_URL = "http://api.mall.example/mall_group/create";
    //编辑分组
    public static final String GOODSMANAGE_MALL_GROUP_EDIT_URL = "http://api.mall.example/mall_group/edit";
    //分组排序
    public static final String GOODSMANAGE_CATEGORY_GROUPS_URL = "http://api.mall.example/mall_group/sort";
    //删除分组
    public static final String GOODSMANAGE_MALL_GROUP_DELETE_URL = "http://api.mall.example/mall_group/delete";
    //改变分组中商品的分组接口
    public static final String GOODSMANAGE_MALL_GROUP_CHANGE_ITEM_GROUPS_URL = "http://api.mall.example/mall_group/change_item_groups";
    //全部商品列表
    public static final String GOODSMANAGE_ALL_GOODS_LIST_URL = "http://api.mall.example/distribute_item/item";
    //全部商品上架
    public static final String GOODSMANAGE_ALL_GOODS_UPSALE_URL = "http://api.mall.example/distribute_item/onsale";
    //全部商品下架
    public static final String GOODSMANAGE_ALL_GOODS_OFFSALE_URL = "http://api.mall.example/distribute_item/offsale";
    //全部商品置顶
    public static final String GOODSMANAGE_ALL_GOODS_STICK_URL = "http://api.mall.example/distribute_item/stick";
    //全部商品删除
    public static final String GOODSMANAGE_ALL_GOODS_DELETE_URL = "http://api.mall.example/distribute_item/delete";
    //全部商品推广信息接口
    public static final String GOODSMANAGE_ALL_GOODS_ITEM_POPULARIZE_URL = "http://api.mall.example/distribute_item/share_info";

    //==========================商品模块-编辑商品</p>==========================

    //编辑自营商品-置顶
    public static final String GOODS_SELF_UPTOP_URL = "http://api.mall.example/mall_item/stick";
    //编辑自营商品-推广
    public static final String GOODS_SELF_POPULARIZE_URL = "http://api.mall.example/mall_item/share_info";
    //编辑自营商品-删除
    public static final String GOODS_SELF_DELETE_URL = "http://api.mall.example/mall_item/delete";
    //编辑自营商品-下架
    public static final String GOODS_SELF_OFFSALE_URL = "http://api.mall.example/mall_item/pull_off";
    //编辑自营商品-上架
    public static final String GOODS_SELF_UPSALE_URL = "http://api.mall.example/mall_item/put_on";
    //商品分组分类变更
    public static final String GOODS_GROUP_CHANGE_URL = "http://api.mall.example/mall_item_group/change_item_groups";

    //我的商品接口反显，用于显示编辑我的商品的信息，和下面添加商品接口一样所传参数也一致，
    public static final String GOODS_ADD_PREPARE_URL = "http://api.mall.example/mall_item/edit_show";
    //添加商品
    public static final String GOODS_ADD_URL = "http://api.mall.example/mall_item/create";
    //商品分组列表
    public static final String GOODS_ADD_GROUP_URL = "http://api.mall.example/mall_item_group/list";
    //添加分组
    public static final String GOODS_ADD_GROUP_ADD_URL = "http://api.mall.example/mall_item_group/create";
    //删除分组
    public static final String GOODS_ADD_GROUP_DELETE_URL = "http://api.mall.example/mall_item_group/delete";
    //运费模板列表
    public static final String GOODS_ADD_SHIPPING_URL = "http://api.mall.example/mall_shipping_template/list";
    //商品属性列表
    public static final String GOODS_ADD_PARAMS_URL = "http://api.mall.example/mall_item_property_optional/list";
    //删除商品属性
    public static final String GOODS_ADD_PARAM_DELETE_URL = "http://api.mall.example/mall_item_property_optional/delete";
    //添加商品属性
    public static final String GOODS_ADD_PARAM_ADD_URL = "http://api.mall.example/mall_item_property_optional/create";
    //商品所在分类获取
    public static final String GOODS_ADD_CATEGORY_URL = "http://api.mall.example/mall_item_category/list";

    //商品列表
    public static final String GOODS_LIST_URL = "http://api.mall.example/mall_item/list";
    //搜索我的商品
    public static final String GOODS_LIST_SEARCH_URL = "http://api.mall.example/distribute_item/search";

    //==========================商品模块-经销商品编辑</p>==========================

    //经销商品下架编辑
    public static final String GOODS_DISTRIBUTE_OFFSALE_URL = "http://api.mall.example/mall_item_distribution/pull_off";
    //经销商品修改策略
    public static final String GOODS_DISTRIBUTE_STRATEGY_LIST = "http://api.mall.example/mall_distribution_policy/list";
    /**
     * Uses the item-distribution resource, like the pull-off, put-on and edit constants around it,
     * while GOODS_DISTRIBUTE_STRATEGY_LIST just above reads from the distribution-policy resource
     * instead.
     */
    public static final String GOODS_DISTRIBUTE_SET_STRATEGY_URL = "http://api.mall.example/mall_item_distribution/set_policy";
    //经销商品修改价格
    public static final String GOODS_DISTRIBUTE_EDIT_ITEM_PRICES_URL = "http://api.mall.example/mall_item_distribution/edit_submit";
    /**
     * Pairs with GOODS_DISTRIBUTE_EDIT_ITEM_PRICES_URL on the same resource, one ending in an
     * edit_show action and the other in edit_submit, much as GOODS_ADD_PREPARE_URL pairs with
     * GOODS_ADD_URL.
     */
    public static final String GOODS_DISTRIBUTE_EDIT_SHOW_URL = "http://api.mall.example/mall_item_distribution/edit_show";
    //经销商品上架
    public static final String GOODS_DISTRIBUTE_UPSALE_URL = "http://api.mall.example/mall_item_distribution/put_on";


    //==========================商品模块-商品详情</p>==========================

    //经销商品编辑
    public static final String MARKET_HOME_DISTRIBUTE_EDIT_URL = "http://api.mall.example/distribute_item/edit";
    //经销商品详情
    public static final String MARKET_HOME_DISTRIBUTE_EDIT_ITEM_URL = "http://api.mall.example/distribute_item";
    //商城货品详情
    public static final String MARKET_HOME_MALL_MARKETING_ITEM_URL = "http://api.mall.example/mall_marketing/item";
    //货源商品详情
    public static final String MARKET_GOODS_DETAIL_URL = "http://api.mall.example/mall_marketing/item";

    //==========================商品模块-商品分享</p>==========================
    //编辑平台商品-上架
    public static final String SHOP_ITEM_SELF_PUT_ON = "http://api.mall.example/mall_item/put_on";
    //编辑平台商品-下架
    public static final String SHOP_ITEM_SELF_PULL_OFF = "http://api.mall.example/mall_item/pull_off";
    //商品详情
    public static final String SHOP_ITEM_SELF_DETAIL = "http://api.mall.example/mall_item_distribution";
    //经销商商品详情
    public static final String SHOP_ITEM_DISTRIBUTE_DETAIL = "http://api.mall.example/distribute_item/info";

    //经销商品上架
    public static final String SHOP_ITEM_DISTRIBUTE_PUT_ON = "http://api.mall.example/mall_item_distribution/put_on";
    //经销商品下架编辑
    public static final String SHOP_ITEM_DISTRIBUTION_PULL_OFF = "http://api.mall.example/mall_item_distribution/pull_off";
    //货源市场首页
    public static final String MARKET_HOME_MALL_MARKETING_URL = "http://api.mall.example/mall_marketing";

    //领券首页
    public static final String MARKETING_COUPON_LIST_URL = "http://api.mall.example/mall_coupon/index";
    //我的优惠券列表
    public static final String MARKETING_COUPON_MY_LIST_USED_URL = "http://api.mall.example/mall_coupon/used";
    /**
     * Its path ends in "sent", while MARKETING_COUPON_SHARE_URL two lines down ends in "send"; the
     * two differ by one letter, so check which one a request needs before swapping them.
     */
    public static final String MARKETING_COUPON_MY_LIST_SEND_URL = "http://api.mall.example/mall_coupon/sent";
    //分销某优惠券
    public static final String MARKETING_COUPON_SHARE_URL = "http://api.mall.example/mall_coupon/send";


    //==========================商品模块-平台</p>==========================
    //平台首页信息
    public static final String PLATFORM_HOME_URL = "http://api.mall.example/platform/index";
    //关注平台
    public static final String PLATFORM_SUBSCRIBE_URL = "http://api.mall.example/platform/follow";
    //取消关注
    public static final String PLATFORM_UNSUBSCRIBE_URL = "http://api.mall.example/platform/unfollow";
    //平台月榜单列表
    public static final String PLATFORM_RANK_MONTH_URL = "http://api.mall.example/distribute_rank/month";
    //平台日榜单列表
    public static final String PLATFORM_RANK_DAY_URL = "http://api.mall.example/distribute_rank/day";
    //平台推荐列表
    public static final String PLATFORM_RECOMMEND_URL = "http://api.mall.example/platform/recommend";
    //切换并保存当前所选平台
    public static final String PLATFORM_CHANGE_PLATFORM_URL = "http://api.mall.example/user_user/select_platform";


    //平台的基础信息
    public static final String PLATFORM_INDEX_URL = "http://api.mall.example/index/index";
    //平台商品详情页
    public static final String PLATFORM_DETAIL_URL = "http://api.mall.example/platform_item/item";
    //平台商品信息
    public static final String PLATFORM_ITEM_DETAIL_URL = "http://api.mall.example/platform_item/info";
    //会员充值信息
    public static final String PLATFORM_RECHARGE_INFO_URL = "http://api.mall.example/user_me/vip";
    //平台充值支付宝接口
    public static final String PLATFORM_RECHARGE_ALIPAY_URL = "http://api.mall.example/pay_vip/alipay";
    //平台充值微信支付
    public static final String PLATFORM_RECHARGE_WXPAY_URL = "http://api.mall.example/pay_vip/wxpay";

    //==========================商品模块-货源市场</p>==========================

    public static final String MARKET_HOME_CATEGORY_URL = "http://api.mall.example/mall_marketing/ready";
    /**
     * Shares the marketing resource prefix with MARKET_HOME_MALL_MARKETING_URL, which is that
     * prefix alone, and with MARKET_HOME_CATEGORY_URL just above.
     */
    public static final String MARKET_HOME_MALL_MARKETING_FROK_URL = "http://api.mall.example/mall_marketing/fork";
    /**
     * A search endpoint on the marketing resource, separate from
     * GOODSMANAGE_DISTRIBUTOR_SEARCH_URL and GOODS_LIST_SEARCH_URL, whose paths differ from each
     * other by a trailing letter.
     */
    public static final String MARKET_HOME_MALL_MARKETING_SEARCH_URL = "http://api.mall.example/mall_marketing/search";
    /**
     * Holds the same string as GOODSMANAGE_MALL_GROUP_LIST_URL, so changing one does not change
     * the other, and both must be kept in step by hand.
     */
    public static final String MARKET_HOME_MALL_MARKETING_GROUP_LIST_URL = "http://api.mall.example/mall_group/list";

    //店铺功能
    public static final String SHOP_FUNCTION_URL = "http://api.mall.example/index/shop";

    //==========================资金模块</p>==========================
    //退款处理记录
    public static final String ORDER_REFUND_HISTORY_LIST_URL = "http://api.mall.example/mall_refund/history";
    //同意退款
    public static final String ORDER_REFUND_ACCEPT_URL = "http://api.mall.example/mall_refund/accept_show";
    //拒绝退款
    public static final String ORDER_REFUND_REFUSE_URL = "http://api.mall.example/mall_refund/refuse";

    //发货
    public static final String ORDER_DELIVER_URL = "http://api.mall.example/mall_order/deliver";
    //选择物流公司列表
    public static final String ORDER_SHIPPING_COMPANY_LIST_URL = "http://api.mall.example/mall_shipping_company/list";

    //收支明细首页
    public static final String INOUTSUMMARY_ALL_URL = "http://api.mall.example/distribute_bills";
    //收入支出明细
    public static final String INOUTSUMMARY_ORDER_URL = "http://api.mall.example/distribute_bills/bill";
    //手续费明细
    public static final String INOUTSUMMARY_FEE_URL = "http://api.mall.example/distribute_bills/poundage";

    //检查是否已注册
    public static final String URL_CHECK_REGISTER_URL = "http://api.mall.example/user_user/check";

    //提现验证码
    public static final String INCASH_VERIFY_CODE_URL = "http://api.mall.example/distribute_withdraw/getcode";

    //学校查询
    public static final String SCHOOL_SEARCH_URL = "http://api.mall.example/school/search";
    /**
     * Sits beside SCHOOL_SEARCH_URL on the same school resource and has no comment of its own.
     */
    public static final String SCHOOL_TYPE_URL = "http://api.mall.example/school/type";

    //==========================电子发票</p>==========================
    //新增电子发票
    public static final String PUBLIC_RECEIPT_ADD_URL = "https://receipt.service.example/receipt_my/add";


    //新媒体
    //获取支持推广媒体列表
    public static final String NEWMEDIA_LIST_URL = "http://api.mall.example/media/list";
    //新媒体查看用户标签
    public static final String NEWMEDIA_TAG_LIST_URL = "http://api.mall.example/user_tag/list";
    //新媒体用户标签增加
    public static final String NEWMEDIA_TAG_ADD_URL = "http://api.mall.example/user_tag/add";
    //新媒体用户标签删除
    public static final String NEWMEDIA_TAG_DELETE_URL = "http://api.mall.example/user_tag/del";
    //新媒体用户标签排序
    public static final String NEWMEDIA_TAG_SORT_URL = "http://api.mall.example/user_tag_sort";
    //获取微信分享
    public static final String NEWMEDIA_SHARE_URL = "http://api.mall.example/media/share";
    //微信分享成功回调
    public static final String NEWMEDIA_SHARE_SUCCESS_URL = "http://api.mall.example/media/callback";


    //==========================商城模块=====
    //商城分类首页
    public static final String MALL_CATEGORY_HOME_URL = "http://api.mall.example/mall_category";
    //清除失效商品
    public static final String MALL_CART_CLEAR_INVALID_URL = "http://api.mall.example/mall_cart/clear_invalid";
    /**
     * Ends in a plural "deletes" action on the cart resource, next to MALL_CART_CLEAR_INVALID_URL,
     * which uses the same cart prefix.
     */
    public static final String MALL_CART_DELETE_URL = "http://api.mall.example/mall_cart/deletes";

    /**
     * The bare order resource root; the list, cancel, delete and receive constants below, and
     * ORDER_DELIVER_URL above, each add one action segment to this prefix.
     */
    public static final String MALL_ORDER = "http://api.mall.example/mall_order";
    /**
     * Order list endpoint on the MALL_ORDER prefix.
     */
    public static final String MALL_ORDER_LIST = "http://api.mall.example/mall_order/list";
    /**
     * Cancel action on the MALL_ORDER prefix.
     */
    public static final String MALL_ORDER_CANCEL = "http://api.mall.example/mall_order/cancel";
    /**
     * Delete action on the MALL_ORDER prefix, distinct from MALL_CART_DELETE_URL, which targets
     * the cart resource.
     */
    public static final String MALL_ORDER_DELETE = "http://api.mall.example/mall_order/delete";
    /**
     * Receive action on the MALL_ORDER prefix.
     */
    public static final String MALL_ORDER_RECEIVE = "http://api.mall.example/mall_order/receive";
    /**
     * Uses the refund resource, the same one as ORDER_REFUND_HISTORY_LIST_URL,
     * ORDER_REFUND_ACCEPT_URL and ORDER_REFUND_REFUSE_URL in the funds section.
     */
    public static final String MALL_REFUND_DETAIL = "http://api.mall.example/mall_refund/detail";
    /**
     * Despite the order-style name, this points at the refund resource's list action, not at the
     * order resource.
     */
    public static final String MALL_ORDER_AFTER_SALE_LIST = "http://api.mall.example/mall_refund/list";
    /**
     * Pairs with MALL_ORDER_AFTER_SALE_LIST on the refund resource; the same list-and-more pairing
     * shows up in the points constants further down.
     */
    public static final String MALL_ORDER_AFTER_SALE_LIST_MORE = "http://api.mall.example/mall_refund/more";
    /**
     * First of four group-buying constants on one shared resource prefix; the group-buying item
     * detail at GROUP_BUYING_ITEMS_DETAIL_URL uses the bare mall item resource instead.
     */
    public static final String GROUP_BUYING_ITEMS_URL = "http://api.mall.example/mall_pintuan/activities";
    /**
     * Create action on the group-buying resource.
     */
    public static final String GROUP_BUYING_CREATE_GROUP_URL = "http://api.mall.example/mall_pintuan/create_tuan";
    /**
     * Joins list on the group-buying resource.
     */
    public static final String GROUP_BUYING_MY_ITEMS_URL = "http://api.mall.example/mall_pintuan/joins";
    /**
     * Group detail on the group-buying resource; its last segment is a single word with no
     * separator.
     */
    public static final String GROUP_BUYING_GROUP_DETAIL_URL = "http://api.mall.example/mall_pintuan/tuandetail";
    //拼团商品详情
    public static final String GROUP_BUYING_ITEMS_DETAIL_URL = "http://api.mall.example/mall_item";
    //积分兑换记录
    public static final String MINE_EXCHANGE_URL = "http://api.mall.example/pointmall_order/list";
    /**
     * Pairs with MINE_EXCHANGE_URL on the points-order resource, one using a list action and the
     * other listmore.
     */
    public static final String MINE_EXCHANGE_MORE_URL = "http://api.mall.example/pointmall_order/listmore";
    /**
     * Uses a separate points resource, not the points-order resource shared by the exchange
     * constants around it.
     */
    public static final String POINT_SURPLUS_URL = "http://api.mall.example/pointmall_point/details";
    //积分商城
    public static final String POINTS_SHOP_URL = "http://api.mall.example/pointmall_wall";
    /**
     * Pairs with POINTS_SHOP_URL, adding a "more" action to that constant's points-wall root.
     */
    public static final String POINTS_SHOP_MORE_URL = "http://api.mall.example/pointmall_wall/more";
    //积分兑换确认与提交
    public static final String POINTS_EXCHANGE_CONFIRM_URL = "http://api.mall.example/pointmall_order/confirm";
    /**
     * Pairs with POINTS_EXCHANGE_CONFIRM_URL on the same points-order resource, with a generate
     * action following the confirm one.
     */
    public static final String POINTS_EXCHANGE_SUBMIT_URL = "http://api.mall.example/pointmall_order/generate";
    /**
     * Holds the same string as DISTRIBUTOR_STATISTICS_REVENUE_DISTRIBUTE_URL; the two are
     * independent constants with equal values.
     */
    public static final String DISTRIBUTE_PRODUCTS_URL = "http://api.mall.example/distribute_earnings/distribute";

    //获得触屏版的图文详情
    public static final String LUCK_DRAW_DETAIL_TEXT_PIC_URL = "http://api.mall.example/mall_treasure_activity/prize_detail";
    //进度
    public static final String LUCK_DRAW_HOME_PROCESS_URL = "http://api.mall.example/index/progress";
    //最新
    public static final String LUCK_DRAW_HOME_LASTEST_URL = "http://api.mall.example/index/latest";
    /**
     * Holds the same string as PLATFORM_INDEX_URL, while the progress and latest constants just
     * above use the same index prefix with other actions.
     */
    public static final String LUCK_DRAW_HOME_POPULAR_URL = "http://api.mall.example/index/index";
    /**
     * The bare treasure-activity resource root; LUCK_DRAW_DETAIL_TEXT_PIC_URL, the two confirm
     * constants and LUCK_DRAW_HISTORY_URL add action segments to it.
     */
    public static final String LUCK_DRAW_DETAIL_URL = "http://api.mall.example/mall_treasure_activity";
    /**
     * First of four constants on the treasure-participant resource; this one ends in a participant
     * action.
     */
    public static final String LUCK_DRAW_BUY_URL = "http://api.mall.example/mall_treasure_participant/participant";
    /**
     * Success action on the treasure-participant resource.
     */
    public static final String LUCK_DRAW_BUY_RESULT = "http://api.mall.example/mall_treasure_participant/success";
    /**
     * Activity action on the treasure-participant resource; the name says draw detail, but the
     * prefix is the participant resource, not the activity root above.
     */
    public static final String LUCK_DRAW_DRAW_DETAIL_URL = "http://api.mall.example/mall_treasure_participant/activity";
    /**
     * History action on the treasure-participant resource, distinct from LUCK_DRAW_HISTORY_URL,
     * which sits on the activity resource.
     */
    public static final String LUCK_DRAW_DRAW_RECORDS_URL = "http://api.mall.example/mall_treasure_participant/history";
    /**
     * Pairs with LUCK_DRAW_CONFIRM_SUBMIT_URL on the activity resource, one ending in
     * confirm_pending and the other in confirm_submit.
     */
    public static final String LUCK_DRAW_CONFIRM_INFO_URL = "http://api.mall.example/mall_treasure_activity/confirm_pending";
    /**
     * Submit half of the confirm pair on the treasure-activity resource.
     */
    public static final String LUCK_DRAW_CONFIRM_SUBMIT_URL = "http://api.mall.example/mall_treasure_activity/confirm_submit";
    /**
     * Back on the treasure-participant resource with a detail action.
     */
    public static final String LUCK_DRAW_DRAW_NUMBER_URL = "http://api.mall.example/mall_treasure_participant/detail";
    /**
     * Refund action on the treasure-participant resource.
     */
    public static final String LUCK_DRAW_DRAW_OVERDUE_DETAIL_URL = "http://api.mall.example/mall_treasure_participant/refund";
    /**
     * First of three constants on the treasure-award resource; this one ends in an award action.
     */
    public static final String LUCK_DRAW_LUCK_DETAIL_URL = "http://api.mall.example/mall_treasure_award/award";
    /**
     * Receive action on the treasure-award resource, not the order-receive action at
     * MALL_ORDER_RECEIVE.
     */
    public static final String LUCK_DRAW_LUCK_RECEIVE_URL = "http://api.mall.example/mall_treasure_award/receive";
    /**
     * Lucky action on the treasure-award resource.
     */
    public static final String LUCK_DRAW_LUCK_RECORDS_URL = "http://api.mall.example/mall_treasure_award/lucky";
    /**
     * History-prizes action on the treasure-activity resource.
     */
    public static final String LUCK_DRAW_HISTORY_URL = "http://api.mall.example/mall_treasure_activity/history_prizes";
    /**
     * First of three constants on the treasure-charge resource; this one ends in index.
     */
    public static final String LUCK_DRAW_RECHARGE_HOME_URL = "http://api.mall.example/mall_treasure_charge/index";
    /**
     * Confirm action on the treasure-charge resource, not the activity or points confirm actions
     * elsewhere.
     */
    public static final String LUCK_DRAW_RECHARGE_SUBMIT_URL = "http://api.mall.example/mall_treasure_charge/confirm";
    /**
     * Records action on the treasure-charge resource.
     */
    public static final String LUCK_DRAW_RECHARGE_RECORDS_URL = "http://api.mall.example/mall_treasure_charge/records";

    //我的收藏
    public static final String MY_COLLECTION_TREASURES_URL = "http://api.mall.example/mall_collection/item";
    /**
     * Shop half of the collection list pair; MY_COLLECTION_TREASURES_URL above uses the item
     * action on the same collection resource.
     */
    public static final String MY_COLLECTION_SHOPS_URL = "http://api.mall.example/mall_collection/shop";
    /**
     * Item delete action on the collection resource, matching MY_COLLECTION_TREASURES_URL.
     */
    public static final String MY_COLLECTION_DEL_TREASURE_URL = "http://api.mall.example/mall_collection/itemdel";
    /**
     * Shop delete action on the collection resource, matching MY_COLLECTION_SHOPS_URL.
     */
    public static final String MY_COLLECTION_DEL_SHOPS_URL = "http://api.mall.example/mall_collection/shopdel";

    //商城搜索首页的热门标签
    public static final String MALL_SEARCH_HOT_TAGS_URL = "http://api.mall.example/mall_search/hottags";

    //上传图片到的地方
    public static final String UPLOAD_IMG_URL = "http://api.mall.example/upload/img";
    /**
     * Holds the same string as ASSETS_HOME_URL, the bare assets root.
     */
    public static final String ALL_INCODE_URL = "http://api.mall.example/assets";
    /**
     * A bare resource root with no action segment; the same prefix begins none of the other
     * distribution constants.
     */
    public static final String AGENT_HOME_URL = "http://api.mall.example/distribute_index";

    /**
     * Bare points-item resource root, separate from the points-wall and points-order resources.
     */
    public static final String POINTS_GOODS_DETAIL_URL = "http://api.mall.example/pointmall_item";

    /**
     * The bare index root; SHOP_FUNCTION_URL, PLATFORM_INDEX_URL and the lucky-draw home constants
     * all start with this same string plus one more segment.
     */
    public static final String SHOP_HOME_URL = "http://api.mall.example/index";
    /**
     * The bare shop resource root; every SHOP_ constant from here through SHOP_SETMODEL_URL adds
     * one action segment to it.
     */
    public static final String SHOP_PANNAL_URL = "http://api.mall.example/mall_shop";
    /**
     * Logo action on the shop resource.
     */
    public static final String SHOP_LOGO_URL = "http://api.mall.example/mall_shop/logo";
    /**
     * Name action on the shop resource.
     */
    public static final String SHOP_NAME_URL = "http://api.mall.example/mall_shop/name";
    /**
     * Description action on the shop resource.
     */
    public static final String SHOP_DESC_URL = "http://api.mall.example/mall_shop/desc";
    /**
     * Location action on the shop resource.
     */
    public static final String SHOP_LOCATION_URL = "http://api.mall.example/mall_shop/location";
    /**
     * Contact-name action on the shop resource.
     */
    public static final String SHOP_CONTACT_NAME_URL = "http://api.mall.example/mall_shop/contactname";
    /**
     * Phone action on the shop resource.
     */
    public static final String SHOP_CONTACT_PHONE_URL = "http://api.mall.example/mall_shop/phone";
    /**
     * Service QQ action, a different endpoint from SHOP_CONTACT_QQ_URL just below.
     */
    public static final String SHOP_SERVICE_QQ_URL = "http://api.mall.example/mall_shop/serviceqq";
    /**
     * Contact QQ action on the shop resource.
     */
    public static final String SHOP_CONTACT_QQ_URL = "http://api.mall.example/mall_shop/contactqq";
    /**
     * Template action; SHOP_SETMODEL_URL pairs with it through a set-prefixed settemplate action.
     */
    public static final String SHOP_MODULE_URL = "http://api.mall.example/mall_shop/template";
    /**
     * Pairs with SHOP_COVER_SET_URL, one ending in covers and the other in setcover.
     */
    public static final String SHOP_COVER_LIST_URL = "http://api.mall.example/mall_shop/covers";
    /**
     * Setter half of the cover pair on the shop resource.
     */
    public static final String SHOP_COVER_SET_URL = "http://api.mall.example/mall_shop/setcover";
    /**
     * Decorate action on the shop resource.
     */
    public static final String SHOP_DECORATE_URL = "http://api.mall.example/mall_shop/decorate";
    /**
     * Pairs with SHOP_GOODSLISTSTYLE_SET_URL, one ending in itemtemplate and the other in
     * setitemtemplate.
     */
    public static final String SHOP_GOODSLIST_STYLE_URL = "http://api.mall.example/mall_shop/itemtemplate";
    /**
     * Setter half of the item-template pair.
     */
    public static final String SHOP_GOODSLISTSTYLE_SET_URL = "http://api.mall.example/mall_shop/setitemtemplate";
    /**
     * Setter half of the template pair that starts at SHOP_MODULE_URL.
     */
    public static final String SHOP_SETMODEL_URL = "http://api.mall.example/mall_shop/settemplate";

    /**
     * Holds the same string as GOODS_ADD_SHIPPING_URL, so a change to one needs the same change in
     * the other.
     */
    public static final String SHIPPING_LIST_URL = "http://api.mall.example/mall_shipping_template/list";
    /**
     * The bare shipping-template resource root that SHIPPING_LIST_URL extends with a list action.
     */
    public static final String SHIPPING_DETAIL_URL = "http://api.mall.example/mall_shipping_template";

    /**
     * Disable action on a dashboard resource that no other constant here uses.
     */
    public static final String UNUSEABLE_MONEY_LIST_URL = "http://api.mall.example/distribute_dashboard/disable";
    /**
     * Pairs with UNSETTLED_LIST_URL on one incomes resource, with the two ending in settled and
     * unsettled.
     */
    public static final String SETTLED_LIST_URL = "http://api.mall.example/distribute_incomes/settled";
    /**
     * Unsettled half of the incomes pair.
     */
    public static final String UNSETTLED_LIST_URL = "http://api.mall.example/distribute_incomes/unsettled";

    /**
     * Stands alone on its own point resource, apart from the points-mall prefixes above.
     */
    public static final String SCAN_CODE_URL = "http://api.mall.example/zbh_point/point";

}
