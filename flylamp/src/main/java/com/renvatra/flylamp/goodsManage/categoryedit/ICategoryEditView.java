/*
 * View for the category list, with callbacks for a finished delete and a finished sort.
 */
package com.renvatra.flylamp.goodsManage.categoryedit;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ICategoryEditView extends BaseMvpView<CategoryEditBean> {

    void onDeleteSuc();

    void onSortSuc();
}
