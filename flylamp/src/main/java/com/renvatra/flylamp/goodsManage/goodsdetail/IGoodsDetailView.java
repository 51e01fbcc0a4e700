/*
 * View for the item detail screen. It has callbacks for popularize info, a created group buy, and
 * putting the item on or pulling it off the shelf.
 */
package com.renvatra.flylamp.goodsManage.goodsdetail;

import com.jalrodex.common.ivew.BaseMvpView;
import com.renvatra.flylamp.goodsManage.home.allgoods.goodsitem.GoodsManagePopularizeBean;

public interface IGoodsDetailView extends BaseMvpView<GoodsDetailBean> {

    void onGetPopularizeinfoSuc(GoodsManagePopularizeBean bean);

    void onCreateGroupSuc(GroupCreateResultBean response);

    void onPutOnSuccess();

    void onPullOffSuccess();
}
