/*
 * Loads a platform's item list page by page for an IPlatformDetailView. loadData stores the
 * platform id and requests the first page. Each success saves the inherited wp cursor and isEnd
 * flag from the response, and loadDataMore sends both the stored id and that cursor to the same
 * endpoint, so loadData must run first. Failures only hide any progress and pass the code and
 * message to the view.
 */
package com.renvatra.flylamp.platform.detail;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class PlatformDetailPresenter extends BasePresenter<IPlatformDetailView> {
    private String platformId;

    protected void loadData(String platformId) {
        showProgress();
        // Kept so that loadDataMore can ask for later pages of this platform without being given
        // the id again.
        this.platformId = platformId;
        Map<String, String> params = new HashMap<>();
        params.put("platformId",platformId);
        networkRequest.get("https://api.shop.example/platform_item/item", params, true, new NetworkCallback<PlatformDetailBean>() {
            @Override
            protected void onSuccess(PlatformDetailBean result) {
                hideProgress();
                // true tells the view that this page replaces what it currently shows.
                getView().onLoadSuccess(result, true);
                wp = result.getWp();
                isEnd = result.isIsEnd();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Fetches the next page of the same platform with the stored wp cursor and shows no progress.
     * It passes false so the view appends rather than replaces.
     */
    protected void loadDataMore() {
        Map<String, String> params = new HashMap<>();
        params.put("wp", wp);
        params.put("platformId", platformId);
        networkRequest.get("https://api.shop.example/platform_item/item", params, true, new NetworkCallback<PlatformDetailBean>() {
            @Override
            protected void onSuccess(PlatformDetailBean result) {
                getView().onLoadSuccess(result, false);
                wp = result.getWp();
                isEnd = result.isIsEnd();
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }
}
