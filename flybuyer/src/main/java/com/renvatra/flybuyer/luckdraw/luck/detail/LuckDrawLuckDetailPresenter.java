/*
 * Sends the two requests for the luck-detail screen, each with one activityId parameter. Progress
 * is shown before each request and hidden in both the success and the failure callback. loadData
 * hands the parsed bean to onLoadSuccess, receive reports onReceiveSuc, and any failure goes to
 * onError.
 */
package com.renvatra.flybuyer.luckdraw.luck.detail;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class LuckDrawLuckDetailPresenter extends BasePresenter<ILuckDrawLuckDetailView> {

	public void loadData(String activityId) {
		showProgress();
		Map<String, String> params = new HashMap<>();
		params.put("activityId", activityId);
		networkRequest.get(UrlData.LUCK_DRAW_LUCK_DETAIL_URL, params, true, new NetworkCallback<LuckDrawLuckDetailBean>() {

			@Override
			protected void onSuccess(LuckDrawLuckDetailBean response) {
				hideProgress();
				// Always flagged as a refresh, because the detail is loaded whole each time.
				getView().onLoadSuccess(response, true);
			}

			@Override
			protected void onFail(int code, String message) {
				hideProgress();
				getView().onError(code, message);
			}
		});
	}


	public void receive(String activityId) {
		showProgress();
		Map<String, String> params = new HashMap<>();
		params.put("activityId", activityId);
		// The callback is left untyped because the response body is never read; success alone
		// triggers onReceiveSuc.
		networkRequest.get(UrlData.LUCK_DRAW_LUCK_RECEIVE_URL, params, true, new NetworkCallback() {

			@Override
			protected void onSuccess(Object response) {
				hideProgress();
				getView().onReceiveSuc();
			}

			@Override
			protected void onFail(int code, String message) {
				hideProgress();
				getView().onError(code, message);
			}
		});
	}
}
