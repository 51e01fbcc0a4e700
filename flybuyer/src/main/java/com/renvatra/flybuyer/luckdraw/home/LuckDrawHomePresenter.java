/*
 * Picks a list URL by tab type and fetches either its first page or its next page, passing each
 * result or failure to the view. Both loads share the wp cursor and isEnd flag, so loadDataMore
 * sends whatever cursor the most recent successful load stored.
 */
package com.renvatra.flybuyer.luckdraw.home;

import android.text.TextUtils;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class LuckDrawHomePresenter extends BasePresenter<ILuckDrawHomeView> {

	// 根据类型返回url
	private String getUrl(String type) {
		// Stays null for any type other than "0", "1" or "2".
		String url = null;
		if (TextUtils.equals(type, "0")) {
			url = UrlData.LUCK_DRAW_HOME_POPULAR_URL;
		} else if (TextUtils.equals(type, "1")) {
			url = UrlData.LUCK_DRAW_HOME_LASTEST_URL;
		} else if (TextUtils.equals(type, "2")) {
			url = UrlData.LUCK_DRAW_HOME_PROCESS_URL;
		}
		return url;
	}

	// 请求数据
	public void loadData(String type) {
		// Only the first-page load shows and hides progress; paging shows none.
		showFirstProgress();
		networkRequest.get(getUrl(type), null, true, new NetworkCallback<LuckDrawHomeBean>() {

			@Override
			protected void onSuccess(LuckDrawHomeBean response) {
				hideProgress();
				// wp from the response is the paging cursor for the next loadDataMore; isEnd stops
				// further pull-ups.
				getView().onLoadSuccess(response, true);
				// The view is told before this check, so a null response still reaches
				// onLoadSuccess while wp and isEnd keep their previous values.
				if (response == null) return;
				wp = response.getWp();
				isEnd = response.isIsEnd();
			}

			@Override
			protected void onFail(int code, String message) {
				hideProgress();
				getView().onError(code, message);
			}
		});
	}

	// 分页加载
	public void loadDataMore(String type) {
		Map<String, String> params = new HashMap<>();
		// Sends the cursor stored by the last successful load.
		params.put("wp", wp);
		networkRequest.get(getUrl(type), params, true, new NetworkCallback<LuckDrawHomeBean>() {

			@Override
			protected void onSuccess(LuckDrawHomeBean response) {
				getView().onLoadSuccess(response, false);
				if (response == null) return;
				wp = response.getWp();
				isEnd = response.isIsEnd();
			}

			@Override
			protected void onFail(int code, String message) {
				getView().onError(code, message);
			}
		});
	}
}
