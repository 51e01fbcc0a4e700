/*
 * Declares the pending-withdrawals view, which receives WaitDistributeCashBean pages.
 */
package com.renvatra.flylamp.assets.waitdistributecash;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IWaitDistributeCashView extends BaseMvpView<WaitDistributeCashBean> {
}
