package com.renvatra.flybuyer.mall.home;

/**
 * Answer type of TabMallPresenter.loadMall/loadCategory. Nothing calls those two, and the views
 * only stop their spinner on it, so no field is read.
 */
public class TabMallBean {
}
