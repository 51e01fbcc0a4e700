/*
 * Template preview view: loads ShopModelBean and reports a template set and a cover set.
 */
package com.renvatra.flylamp.shopManage.decorate.model;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IModelView extends BaseMvpView<ShopModelBean> {
    void onSetModelSuc();

    void setCoverSuc();
}
