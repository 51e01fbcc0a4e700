/*
 * View contract for the universal page, typed so load callbacks carry a UniversalBean.
 */
package com.renvatra.flybuyer.mall.universal;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IUniversalView extends BaseMvpView<UniversalBean> {

}
