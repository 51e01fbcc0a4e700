/*
 * Sends the search screen's requests and keeps the paging cursor between them. loadData fetches
 * the first page and loadDataMore fetches later pages with the stored wp cursor; both use the same
 * endpoint with an optional keyword. Each success records isEnd and the next wp for the following
 * call. unSubscribe and changePlatform send a platformId and report the result to the view.
 */
package com.renvatra.flylamp.platform.search;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class PlatformSearchPresenter extends BasePresenter<IPlatformSearchView>
{

	protected void loadData(String keyword)
	{
		showFirstProgress();
		Map<String, String> params = new HashMap<>();
		if (!TextUtils.isEmpty(keyword))
		{
			params.put("keyword", keyword);
		}

		networkRequest.get("http://api.example/platform/index", params, true, new NetworkCallback<PlatformSearchBean>()
		{
			@Override
			protected void onSuccess(PlatformSearchBean result)
			{
				hideProgress();
				// The view is updated before isEnd and wp change, so during onLoadSuccess they
				// still hold the previous response's values.
				getView().onLoadSuccess(result, true);
				PlatformSearchPresenter.this.isEnd = result.isIsEnd();
				wp = result.getWp();
			}

			@Override
			protected void onFail(int code, String message)
			{
				hideProgress();
				getView().onError(code, message);
			}
		});
	}

	protected void loadDataMore(String keyword)
	{
		Map<String, String> params = new HashMap<>();
		// Sends the cursor saved by the last successful load, so this call is meant to follow a
		// successful loadData.
		params.put("wp", wp);
		if (!TextUtils.isEmpty(keyword))
		{
			params.put("keyword", keyword);
		}
		// Shows no progress dialog, unlike loadData; the view ends its pull state in onLoadSuccess
		// or onError.
		networkRequest.get("http://api.example/platform/index", params, true, new NetworkCallback<PlatformSearchBean>()
		{
			@Override
			protected void onSuccess(PlatformSearchBean result)
			{
				getView().onLoadSuccess(result, false);
				PlatformSearchPresenter.this.isEnd = result.isIsEnd();
				wp = result.getWp();
			}

			@Override
			protected void onFail(int code, String message)
			{
				getView().onError(code, message);
			}
		});
	}

	protected void unSubscribe(String platformId)
	{
		showProgress();
		Map<String, String> params = new HashMap<>();
		params.put("platformId", platformId);

		networkRequest.get("http://api.example/platform/unfollow", params, true, new NetworkCallback()
		{
			@Override
			protected void onSuccess(Object result)
			{
				hideProgress();
				getView().onUnSubscribeSuc();
			}

			@Override
			protected void onFail(int code, String message)
			{
				hideProgress();
				getView().onError(code, message);
			}
		});
	}

	protected void changePlatform(String platformId)
	{
		showProgress();
		Map<String, String> params = new HashMap<>();
		params.put("platformId", platformId);

		networkRequest.get("http://api.example/user_user/select_platform", params, true, new NetworkCallback<PlatformChangeResultBean>()
		{
			@Override
			protected void onSuccess(PlatformChangeResultBean result)
			{
				getView().onChangePlatformSuc(result);
				hideProgress();
			}

			@Override
			protected void onFail(int code, String message)
			{
				hideProgress();
				getView().onError(code, message);
			}
		});
	}
}
