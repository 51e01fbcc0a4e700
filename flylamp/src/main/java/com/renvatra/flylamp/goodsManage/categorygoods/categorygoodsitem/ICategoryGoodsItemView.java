/*
 * View for one status page of a category's goods. It has callbacks for stick, delete, off-sale,
 * on-sale and the popularize info.
 */
package com.renvatra.flylamp.goodsManage.categorygoods.categorygoodsitem;

import com.jalrodex.common.ivew.BaseMvpView;
import com.renvatra.flylamp.goodsManage.home.allgoods.goodsitem.GoodsManagePopularizeBean;

public interface ICategoryGoodsItemView extends BaseMvpView<CategoryGoodsItemBean> {

    void onStickSuc();

    void onDeleteSuc();

    void onOffSaleSuc();

    void onUpSaleSuc();

    void onGetPopularizeinfoSuc(GoodsManagePopularizeBean bean);
}
