/*
 * Fetches lucky-draw records page by page from one URL. loadData gets the first page without a wp
 * parameter, and loadDataMore sends the wp value saved from the previous response. Each success
 * hands the page to the view first, then saves wp and the end flag that isEnd reports.
 */
package com.renvatra.flybuyer.luckdraw.luck.list;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class LuckDrawLuckRecordsPresenter extends BasePresenter<ILuckDrawLuckRecordsView> {

    public void loadData() {
        showFirstProgress();
        // The first page shows the first-load progress and is always delivered with isRefresh
        // true.
        networkRequest.get(UrlData.LUCK_DRAW_LUCK_RECORDS_URL, null, true, new NetworkCallback<LuckDrawLuckRecordsBean>() {
            @Override
            protected void onSuccess(LuckDrawLuckRecordsBean response) {
                hideProgress();
                // The view is told before the null check, so a null response still reaches the
                // adapter, which then clears the list.
                getView().onLoadSuccess(response, true);
                if (response == null) return;
                wp = response.getWp();
                isEnd = response.isIsEnd();
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode, message);
            }
        });
    }

    public void loadDataMore() {
        Map<String, String> params = new HashMap<>();
        params.put("wp", wp);
        // No progress is shown for later pages; on failure the view only ends the pull-up.
        networkRequest.get(UrlData.LUCK_DRAW_LUCK_RECORDS_URL, params, true, new NetworkCallback<LuckDrawLuckRecordsBean>() {
            @Override
            protected void onSuccess(LuckDrawLuckRecordsBean response) {
                getView().onLoadSuccess(response, false);
                // After a null page wp stays as it was, so the next pull-up asks for the same page
                // again.
                if (response == null) return;
                wp = response.getWp();
                isEnd = response.isIsEnd();
            }

            @Override
            protected void onFail(int errorCode, String message) {
                getView().onError(errorCode, message);
            }
        });
    }
}
