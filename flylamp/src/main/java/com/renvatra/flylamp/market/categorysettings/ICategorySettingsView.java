/*
 * View contract for category loading, plus a callback after saving.
 */
package com.renvatra.flylamp.market.categorysettings;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ICategorySettingsView extends BaseMvpView<CategorySettingsBean> {

    void onEditSuccess();
}
