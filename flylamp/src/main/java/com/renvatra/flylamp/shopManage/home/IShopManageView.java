/*
 * Shop profile view, plus callbacks for an uploaded image and a changed logo.
 */
package com.renvatra.flylamp.shopManage.home;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IShopManageView extends BaseMvpView<ShopManageBean> {
    void onUpLoadImgSuc(String imgUrl, String imgPath);

    void changeLogoSuc();
}
