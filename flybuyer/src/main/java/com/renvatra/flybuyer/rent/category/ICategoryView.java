/*
 * View contract for the category list, whose loads deliver CategoryBean results.
 */
package com.renvatra.flybuyer.rent.category;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ICategoryView extends BaseMvpView<CategoryBean> {

}
