/*
 * View contract for one subcategory page's data.
 */
package com.renvatra.flylamp.market.home.subcategory;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ISubCategoryView extends BaseMvpView<SubCategoryBean> {
}
