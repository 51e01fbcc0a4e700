/*
 * View contract for the collected-shops screen; adds an unfollow-success callback.
 */
package com.renvatra.flybuyer.mall.collection.shops;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IShopsFView extends BaseMvpView<ShopsBean>
{

    void onUnFollowSuc();

}
