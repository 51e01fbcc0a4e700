/*
 * Callbacks through which an item screen receives a phone number and follow results.
 */
package com.renvatra.flybuyer.mall.goods;

import com.jalrodex.common.ivew.BaseMvpView;

interface IItemView extends BaseMvpView<ItemBean> {

    void loadPhoneNumber(String phone);

    void onFollowItem(boolean follow);

    void onFollowShopSuc(boolean follow);
}
