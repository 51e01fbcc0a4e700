/*
 * View contract for the article list; it adds nothing to BaseMvpView for NewMediaBean.
 */
package com.renvatra.flylamp.newmedia.home;

import com.jalrodex.common.ivew.BaseMvpView;

public interface INewMediaView extends BaseMvpView<NewMediaBean> {
}
