/*
 * View contract for the deposit screen; the Presenter reports Bean results and errors to it
 * through BaseMvpView<Bean>.
 */
package com.renvatra.flybuyer.mine.deposit;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IView extends BaseMvpView<Bean> {
}
