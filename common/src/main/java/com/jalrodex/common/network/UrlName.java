package com.jalrodex.common.network;

/**
 * Keys for server requests. Code that stores or compares ordinal() values would shift if constants
 * were inserted or reordered, so add new ones without relying on position.
 */
public enum UrlName {
    UPLOAD_IMAGE,
    CITY_LIST,
    //帐号部分
    LOGIN,
    LOGOUT,
    SMS_GET_CODE,
    SMS_CHECK,
    FORGET_PASSWORD,
    REGISTER,
    ME,
    ME_CHANGE_AVATAR,
    ME_CHANGE_NAME,
    ME_CHANGE_GENDER,
    USER_INFO,//获取用户信息
    //CASHIER
    CASHIER,//获取应付总额等
    CASHIER_BALANCEPAY,//余额支付
    CASHIER_ALIPAYSIGN,// 支付宝获取后台签名串
    CASHIER_WXPAYSIGN,// 微信获取后台签名串
    //search
    SEARCH,
    SEARCH_MORE,
    SEARCH_USER,//搜索用户
    //IM
    IM_FRIEND_INFO_LIST,
    IM_FRIEND_INFO,
    IM_FRIEND_MIXED_INFO,
    IM_USER_APPLY,
    IM_USER_APPLY_ACCEPT,
    IM_USER_APPLY_LIST,
    IM_USER_FRIEND_LIST,
    IM_USER_FRIEND_DELETE,
    IM_USER_BLACK_LIST,
    IM_USER_BLACK_LIST_ADD,
    IM_USER_BLACK_LIST_DELETE,
    IM_GROUP_APPLY,//向群里发送加群申请
    IM_GROUP_APPLY_ACCEPT,
    IM_GROUP_APPLY_REFUSE,
    IM_GROUP_MEMBER_LIST,
    IM_GROUP_MEMBER_DELETE,
    IM_GROUP_CHANGE_OWNER,
    IM_SESSION_INFO,//根据sessionid获取会话信息

    //MALL
    MALL,
    MALL_WALL,//闲逛列表
    /**
     * Each _MORE constant is the next-page request for the constant named without the suffix, as
     * with MALL_WALL and MALL_WALL_MORE.
     */
    MALL_WALL_MORE,//闲逛加载更多
    MALL_CONSIGNEE,//获取收货地址服务
    MALL_CONSIGNEE_ADD,//新建收货地址
    MALL_CONSIGNEE_DELETE,//删除商品收货地址
    MALL_CONSIGNEE_EDIT,//编辑商品收货地址
    MALL_CONSIGNEE_SET_DEFAULT,//设置默认收货地址
    MALL_CONSIGNEE_LIST,//收货地址列表
    MALL_CONSIGNEE_LIST_MORE,//加载更多收获地址列表
    MALL_CART,//购物车列表
    MALL_CART_ADD,//商品加入购物车
    MALL_CART_CHANGE,//修改购物车数量以及折扣券使用
    MALL_CART_TOTAL_PRICE,//消费券弹框
    MALL_ITEM,// 商品详情
    MALL_ITEM_FOLLOW,//关注商品
    MALL_ITEM_UNFOLLOW,//取消关注商品
    MALL_COMMENT_READY,//评价所需要的信息
    MALL_COMMENT_PUSH,//推送评价信息
    MALL_COMMENT_LIST,//获取评论列表
    MALL_ORDER_CONFIRM,//订单确认页
    MALL_ORDER_GENERATE,//订单生成
    MALL_ORDER,//单个订单
    MALL_ORDER_CANCEL,//取消订单服务
    MALL_ORDER_DELETE,//删除订单服务
    MALL_ORDER_LIST,//订单列表
    MALL_ORDER_LIST_MORE,//订单列表更多
    MALL_ORDER_RECEIVE,//确认收货
    MALL_ORDER_AFTER_SALE_LIST,//售后列表服务
    MALL_ORDER_AFTER_SALE_LIST_MORE,//售后列表更多服务
    MALL_REFUND_APPLY,//申请退款
    MALL_REFUND_SUBMIT,//用户发货申请
    MALL_REFUND_CANCEL,//取消退款
    MALL_REFUND_HISTORY,//退款历史
    MALL_REFUND_DETAIL,//退款详情
    MALL_SHOP,// 商铺详情
    MALL_SHOP_MORE,//商铺详情更多信息
    MALL_SHOP_FOLLOW,// 关注商铺
    MALL_SHOP_UNFOLLOW,// 取消关注商铺
    MALL_WALL_SIFT_WALL,//筛选闲逛
    MALL_WALL_SIFT_WALL_MORE,//筛选闲逛更多
    MALL_WALL_GROUP,//闲逛分类列表

    //B级商城
    BMALL_ITEM,
    BMALL_CART,
    BMALL_CART_ADD,
    BMALL_ORDER_CONFIRM,

    RENT_MALL_DETAIL,

    SERVICE_NUMBER, //获取客服号码服务
    CHECK_UPDATE_APP,//检查升级的网络请求
    USER_CONFIG_INFO,//获取用户默认配置信息


}
