/*
 * Loads recharge history page by page. loadData fetches the first page without a cursor. Each
 * response stores its wp cursor and end flag in the wp and isEnd fields this class reads.
 * loadDataMore sends that cursor back to get the following page, so it depends on loadData having
 * succeeded first.
 */
package com.renvatra.flybuyer.luckdraw.recharge.records;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class LuckDrawRechargeRecordsPresenter extends BasePresenter<ILuckDrawRechargeRecordsView> {

    public void loadData() {
        // Only the first-page load shows a progress indicator; load-more relies on the list's own
        // pull-up indicator.
        showFirstProgress();
        networkRequest.get(UrlData.LUCK_DRAW_RECHARGE_RECORDS_URL, null, true, new NetworkCallback<LuckDrawRechargeRecordsBean>() {
            @Override
            protected void onSuccess(LuckDrawRechargeRecordsBean response) {
                hideProgress();
                // The view is notified before the null check, so a null response still reaches the
                // adapter, which clears the list.
                getView().onLoadSuccess(response, true);
                if (response == null) return;
                // Keeps the server's cursor and end flag for the next loadDataMore call. A null
                // response leaves the previous values.
                wp = response.getWp();
                isEnd = response.isIsEnd();
            }

            @Override
            protected void onFail(int errorCode, String errorMessage) {
                hideProgress();
                getView().onError(errorCode, errorMessage);
            }
        });
    }

    public void loadDataMore() {
        Map<String, String> params = new HashMap<>();
        // Sends the cursor from the last response so the server returns the page after it.
        params.put("wp", wp);
        networkRequest.get(UrlData.LUCK_DRAW_RECHARGE_RECORDS_URL, params, true, new NetworkCallback<LuckDrawRechargeRecordsBean>() {
            @Override
            protected void onSuccess(LuckDrawRechargeRecordsBean response) {
                // The false flag makes the view append this page instead of replacing the list.
                getView().onLoadSuccess(response, false);
                if (response == null) return;
                wp = response.getWp();
                isEnd = response.isIsEnd();
            }

            @Override
            protected void onFail(int errorCode, String errorMessage) {
                getView().onError(errorCode, errorMessage);
            }
        });
    }
}
