/*
 * Fetches past-draw results from the history URL and hands them to the bound view. loadData starts
 * a fresh list keyed by activity id, and loadDataMore asks for the next page using the paging
 * value wp. Each reply reaches the view as onLoadSuccess or onError.
 */
package com.renvatra.flybuyer.luckdraw.history;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 往期揭晓
 */

public class LuckDrawHistoryPresenter extends BasePresenter<ILuckDrawHistoryView> {
  public void loadData(String activityId) {
    // The first-load progress shown here is hidden in both the success and the failure callback.
    showFirstProgress();
    Map<String, String> params = new HashMap<>();
    params.put("activityId", activityId);
    networkRequest.get(UrlData.LUCK_DRAW_HISTORY_URL, params, true, new NetworkCallback<LuckDrawHistoryBean>() {
      @Override
      protected void onSuccess(LuckDrawHistoryBean response) {
        hideProgress();
        getView().onLoadSuccess(response, true);
      }

      @Override
      protected void onFail(int code, String msg) {
        hideProgress();
        getView().onError(code, msg);
      }
    });
  }

  public void loadDataMore() {
    Map<String, String> params = new HashMap<>();
    // Only wp is sent here, without the activity id, and no progress is shown; results come back
    // with isRefresh false.
    params.put("wp", wp);
    networkRequest.get(UrlData.LUCK_DRAW_HISTORY_URL, params, true, new NetworkCallback<LuckDrawHistoryBean>() {
      @Override
      protected void onSuccess(LuckDrawHistoryBean response) {
        getView().onLoadSuccess(response, false);
      }

      @Override
      protected void onFail(int code, String msg) {
        getView().onError(code, msg);
      }
    });
  }
}
