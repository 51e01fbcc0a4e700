/*
 * Declares the view contract for the oversea home screen, which receives OverseaHomeBean results.
 */
package com.renvatra.flybuyer.mall.oversea.home;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IOverseaHomeView extends BaseMvpView<OverseaHomeBean> {

}
