/*
 * Sets Bean as the load result type of the express view contract.
 */
package com.renvatra.flybuyer.mall.express;

import com.jalrodex.common.ivew.BaseMvpView;

interface IView extends BaseMvpView<Bean> {
}
