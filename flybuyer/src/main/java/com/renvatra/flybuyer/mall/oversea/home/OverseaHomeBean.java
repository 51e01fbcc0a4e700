/*
 * Holds the oversea home response, and it declares no fields.
 */
package com.renvatra.flybuyer.mall.oversea.home;

public class OverseaHomeBean {
}
