/*
 * Extends the PlatformHomeBean load callbacks with onUnSubscribeSuc and onChangePlatformSuc, the
 * latter carrying a PlatformChangeResultBean.
 */
package com.renvatra.flylamp.platform.home;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPlatformHomeView extends BaseMvpView<PlatformHomeBean> {
    void onUnSubscribeSuc();

    void onChangePlatformSuc(PlatformChangeResultBean response);
}
