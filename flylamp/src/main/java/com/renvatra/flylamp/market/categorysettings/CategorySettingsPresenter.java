/*
 * Loads the list of groups for an item and saves a new group assignment for it. Each request shows
 * a progress indicator, reports the result or error to the view, and hides the indicator in both
 * callbacks. The first load uses the first-load progress style, and the edit uses the regular one.
 */
package com.renvatra.flylamp.market.categorysettings;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.List;

class CategorySettingsPresenter extends BasePresenter<ICategorySettingsView> {
  public void requestData(String itemId) {
    showFirstProgress();
    HashMap<String, String> params = new HashMap<>();
    // An empty or null itemId sends the list request with no parameters.
    if (!TextUtils.isEmpty(itemId)) {
      params.put("itemId", itemId);
    }
    networkRequest.get("https://api.market.example/mall_group/list", params, true,
        new NetworkCallback<CategorySettingsBean>() {
          @Override protected void onSuccess(CategorySettingsBean response) {
            // Always reported as a refresh, since this presenter makes no paged requests.
            getView().onLoadSuccess(response, true);
            hideProgress();
          }

          @Override protected void onFail(int code, String message) {
            getView().onError(code, message);
            hideProgress();
          }
        });
  }

  public void directEdit(String itemId, List<String> groupIds) {
    showProgress();
    HashMap<String, String> params = new HashMap<>();
    params.put("itemId", itemId);
    // The ids go as one parameter holding a JSON array string, for example ["a","b"].
    params.put("groupIds", new Gson().toJson(groupIds));
    networkRequest.get("https://api.market.example/mall_group/change_item_groups", params, true,
        new NetworkCallback<CategorySettingsBean>() {
          @Override protected void onSuccess(CategorySettingsBean response) {
            // The response body is not read; the view is only told that the edit succeeded.
            getView().onEditSuccess();
            hideProgress();
          }

          @Override protected void onFail(int code, String message) {
            getView().onError(code, message);
            hideProgress();
          }
        });
  }
}
