package com.renvatra.flylamp.newmedia.mediaweb;

import com.renvatra.flylamp.widgets.DialogShareFragment;
import com.jalrodex.common.ivew.BaseMvpView;

/**
 * The article screen: the article's share info, and the answer to reporting a share.
 */
public interface IMediaWebView extends BaseMvpView<DialogShareFragment.ShareInfo> {

    void onAddShareSuc();
}
