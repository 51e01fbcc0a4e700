/*
 * Declares the my-exchanges view, whose loaded data is a MyExchangeBean.
 */
package com.renvatra.flybuyer.pointMall.mine;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IMyExchangeView extends BaseMvpView<MyExchangeBean> {
}
