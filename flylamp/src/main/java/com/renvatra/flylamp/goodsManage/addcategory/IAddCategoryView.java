/*
 * View for the add-category screen, whose answer is typed only as Object.
 */
package com.renvatra.flylamp.goodsManage.addcategory;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IAddCategoryView extends BaseMvpView<Object> {
}
