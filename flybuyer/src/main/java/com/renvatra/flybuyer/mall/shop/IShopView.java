/*
 * Callbacks that the shop screen receives from its presenter: shop page loads, results of
 * following the shop or goods, and coupon claims.
 */
package com.renvatra.flybuyer.mall.shop;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IShopView extends BaseMvpView<ShopBean> {

    //已设置收藏该店铺
    void setFollowSuc(boolean isFollow, ShopFollowBean response);

    //已设置/取消设置收藏该商品
    void onFollowGoodsSuc(boolean isFollowed, String itemId);

    //领取推券成功
    void onReceiveCouponSuc(ReceiveCouponResultBean response);
}
