package com.jalrodex.common.eventBus;

/**
 * 加入购物车事件
 */

public class MallAddCartEvent {

}
