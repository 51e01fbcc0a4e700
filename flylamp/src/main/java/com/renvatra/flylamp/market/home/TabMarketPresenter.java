/*
 * Fetches the market category list with no parameters and hands the result or error code straight
 * to the view. No progress indicator is shown.
 */
package com.renvatra.flylamp.market.home;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

class TabMarketPresenter extends BasePresenter<ITabMarketView> {
  protected void requestCategory() {
    networkRequest.get("https://api.market.example/mall_marketing", null, true,
        new NetworkCallback<TabMarketBean>() {
          @Override protected void onSuccess(TabMarketBean response) {
            getView().onLoadSuccess(response, true);
          }

          @Override protected void onFail(int code, String message) {
            getView().onError(code, message);
          }
        });
  }
}
