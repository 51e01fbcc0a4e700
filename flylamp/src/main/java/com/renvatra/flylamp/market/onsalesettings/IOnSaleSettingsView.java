/*
 * View contract that receives an OnSaleSettingsBean and, separately, an onSaleSuc call.
 */
package com.renvatra.flylamp.market.onsalesettings;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IOnSaleSettingsView extends BaseMvpView<OnSaleSettingsBean> {

    void onSaleSuc();
}
