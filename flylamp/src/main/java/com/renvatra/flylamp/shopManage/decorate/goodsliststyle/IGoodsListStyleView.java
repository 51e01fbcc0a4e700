/*
 * Style list view, plus one callback after a style is set.
 */
package com.renvatra.flylamp.shopManage.decorate.goodsliststyle;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IGoodsListStyleView extends BaseMvpView<GoodsListStyleBean> {
    void onSetStyleSuc();
}
