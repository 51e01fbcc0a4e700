/*
 * View contract for loading a TextPicBean, with no extra callbacks.
 */
package com.renvatra.flybuyer.luckdraw.detail;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ITextPicView extends BaseMvpView<TextPicBean> {
}
