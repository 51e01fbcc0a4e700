/*
 * Adds onSubscribeSuc, which passes back a platformId, to the PlatformMoreBean load callbacks.
 */
package com.renvatra.flylamp.platform.more;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPlatformMoreView extends BaseMvpView<PlatformMoreBean> {
    void onSubscribeSuc(String platformId);
}
