/*
 * Search screen view contract. It only fixes the result type and adds no callbacks.
 */
package com.renvatra.flylamp.goodsManage.goodssearch;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IGoodsSearchView extends BaseMvpView<GoodsSearchBean> {
}
