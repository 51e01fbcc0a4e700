/*
 * Declares the settled-withdrawals view, which receives TotalDistributeCashBean pages.
 */
package com.renvatra.flylamp.assets.totaldistributecash;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ITotalDistributeCashView extends BaseMvpView<TotalDistributeCashBean> {
}
