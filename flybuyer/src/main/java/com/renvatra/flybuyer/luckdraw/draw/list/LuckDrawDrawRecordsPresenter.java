/*
 * Fetches the draw-record list in pages and places buy-again orders. loadData requests the first
 * page for a type and stores the response's wp cursor and isEnd flag in the inherited presenter
 * state. loadDataMore then sends only that cursor to get the next page. Each result reaches the
 * view through onLoadSuccess, with true for a first page and false for a later one.
 */
package com.renvatra.flybuyer.luckdraw.draw.list;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class LuckDrawDrawRecordsPresenter extends BasePresenter<ILuckDrawDrawRecordsView> {

    public void loadData(String type) {
        showFirstProgress();

        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        networkRequest.get(UrlData.LUCK_DRAW_DRAW_RECORDS_URL, params, true, new NetworkCallback<LuckDrawDrawRecordsBean>() {
            @Override
            protected void onSuccess(LuckDrawDrawRecordsBean response) {
                hideProgress();

                // The view is notified before the null check, so a null body clears the list while
                // wp and isEnd keep their old values.
                getView().onLoadSuccess(response, true);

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

    /**
     * Sends the wp cursor without the type, so it depends on an earlier successful loadData having
     * stored the cursor. No progress indicator is shown while paging.
     */
    public void loadDataMore() {
        Map<String, String> params = new HashMap<>();
        params.put("wp", wp);
        networkRequest.get(UrlData.LUCK_DRAW_DRAW_RECORDS_URL, params, true, new NetworkCallback<LuckDrawDrawRecordsBean>() {
            @Override
            protected void onSuccess(LuckDrawDrawRecordsBean response) {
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

    /**
     * 再次购买
     */
    public void buy(String activityId, String amount) {
        // Purchase failures reach the view through the same onError as list failures.
        showProgress();

        Map<String, String> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("amount", amount);
        networkRequest.get(UrlData.LUCK_DRAW_BUY_URL, params, true, new NetworkCallback<PayResultBean>() {
            @Override
            protected void onSuccess(PayResultBean response) {
                hideProgress();

                getView().onBuySuc(response);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();

                getView().onError(code, message);
            }
        });
    }
}
