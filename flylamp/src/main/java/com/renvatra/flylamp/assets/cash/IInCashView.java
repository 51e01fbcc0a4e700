/*
 * An MVP view contract that adds nothing to BaseMvpView, with Object as its data type.
 */
package com.renvatra.flylamp.assets.cash;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IInCashView extends BaseMvpView<Object> {
}
