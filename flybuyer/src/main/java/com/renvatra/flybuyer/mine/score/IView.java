/*
 * Declares the score list's view contract, whose load results carry a Bean.
 */
package com.renvatra.flybuyer.mine.score;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IView extends BaseMvpView<Bean> {
}
