/*
 * Cover screen view, plus a callback with an uploaded image's URL and path.
 */
package com.renvatra.flylamp.shopManage.decorate.shopcover;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IShopCoverView extends BaseMvpView<ShopCoverBean> {
    void onUpLoadImgSuc(String imgUrl, String imgPath);
}
