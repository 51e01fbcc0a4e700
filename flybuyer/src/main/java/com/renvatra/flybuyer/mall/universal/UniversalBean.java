/*
 * Empty model carried from UniversalPresenter's request to the view's success callback.
 */
package com.renvatra.flybuyer.mall.universal;

public class UniversalBean {

}
