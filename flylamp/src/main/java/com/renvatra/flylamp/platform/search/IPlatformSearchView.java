/*
 * Search screen callbacks: a platform unfollowed, or a platform switch answered with the owner's
 * identity.
 */
package com.renvatra.flylamp.platform.search;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPlatformSearchView extends BaseMvpView<PlatformSearchBean>
{
	void onUnSubscribeSuc();

	void onChangePlatformSuc(PlatformChangeResultBean response);
}
