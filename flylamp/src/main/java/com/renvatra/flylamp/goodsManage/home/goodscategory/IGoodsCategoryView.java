/*
 * Category page view contract. It loads a GoodsCategoryBean and adds no callbacks.
 */
package com.renvatra.flylamp.goodsManage.home.goodscategory;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IGoodsCategoryView extends BaseMvpView<GoodsCategoryBean> {
}
