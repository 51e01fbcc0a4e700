/*
 * Binds BaseMvpView to PlatformDetailBean and adds no methods of its own.
 */
package com.renvatra.flylamp.platform.detail;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPlatformDetailView extends BaseMvpView<PlatformDetailBean> {
}
