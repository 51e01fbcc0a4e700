/*
 * Declares the income or refund list view, which receives TotalIncomeBean pages.
 */
package com.renvatra.flylamp.assets.totalincome;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ITotalIncomeView extends BaseMvpView<TotalIncomeBean> {
}
