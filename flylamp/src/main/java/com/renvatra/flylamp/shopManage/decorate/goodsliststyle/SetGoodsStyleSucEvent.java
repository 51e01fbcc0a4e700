package com.renvatra.flylamp.shopManage.decorate.goodsliststyle;

/**
 * Posted when a template got another goods-list style.
 */
public class SetGoodsStyleSucEvent {
}
