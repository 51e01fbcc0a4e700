/*
 * View for the goods picker, with a callback for a finished edit.
 */
package com.renvatra.flylamp.goodsManage.choosecategorygoods;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IChooseCategoryGoodsView extends BaseMvpView<CategoryGoodsBean> {

    void onEditSuccess();
}
