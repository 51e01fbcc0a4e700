package com.renvatra.flybuyer.mall.oversea.brand;

/**
 * 境外品牌
 */

public class OverseaBrandBean {
}
