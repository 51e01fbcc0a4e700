/*
 * View for the category editor: it loads an EditCategoryBean and reports a finished edit.
 */
package com.renvatra.flylamp.goodsManage.editcategory;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IEditCategoryView extends BaseMvpView<EditCategoryBean> {

    void onEditSuccess(Object response, boolean isRefresh);
}
