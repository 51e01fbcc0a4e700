/*
 * Goods list view contract. Besides page loads, it gets one success callback per item action and
 * the promotion info for sharing.
 */
package com.renvatra.flylamp.goodsManage.home.allgoods.goodsitem;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IGoodsItemView extends BaseMvpView<CategoryGoodsListBean> {

    void onStickSuc();

    void onDeleteSuc();

    void onOffSaleSuc();

    void onUpSaleSuc();

    void onGetPopularizeinfoSuc(GoodsManagePopularizeBean bean);
}
