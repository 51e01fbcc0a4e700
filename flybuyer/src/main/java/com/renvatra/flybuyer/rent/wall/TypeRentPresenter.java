/*
 * Loads paged rental items for the wall grid from one of six endpoints, chosen by a type string.
 * setUrl must be called before loadData. loadData fetches the first page and keeps isEnd and wp.
 * loadDataMore sends that wp with the same category to fetch the next page. Results and failures
 * are passed on to the view.
 */
package com.renvatra.flybuyer.rent.wall;

import android.text.TextUtils;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.common.util.XMToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 租穿墙 租赁
 */

public class TypeRentPresenter extends BasePresenter<IWallView> {

    private String url = "";

    /**
     * For an unknown or null type, a short toast is shown and url keeps its previous value.
     * TextUtils.equals accepts null on either side.
     */
    void setUrl(String type) {
        if (TextUtils.equals(type, "style")) {
            url = UrlData.RENT_WALL_STYLE_TYPE_RENT_URL;
        } else if (TextUtils.equals(type, "brand")) {
            url = UrlData.RENT_WALL_BRAND_TYPE_RENT_URL;
        } else if (TextUtils.equals(type, "designer")) {
            url = UrlData.RENT_WALL_DESIGNER_TYPE_RENT_URL;
        } else if (TextUtils.equals(type, "country")) {
            url = UrlData.RENT_WALL_COUNTRY_TYPE_RENT_URL;
        } else if (TextUtils.equals(type, "news")) {
            url = UrlData.RENT_WALL_NEW_TYPE_RENT_URL;
        } else if (TextUtils.equals(type, "suites")) {
            url = UrlData.RENT_WALL_SUITE_TYPE_RENT_URL;
        } else {
            XMToast.showShortToast("未知类型");
        }
    }

    void loadData(String categoryId) {
        showFirstProgress();
        Map<String, String> params = new HashMap<>();
        // A null or empty categoryId is not added, so the request is sent without that parameter.
        if (!TextUtils.isEmpty(categoryId)) {
            params.put("categoryId", categoryId);
        }
        networkRequest.get(url, params, true, new NetworkCallback<WallBean>() {
            @Override
            protected void onSuccess(WallBean result) {
                // Progress is hidden before the view is told. The paging state is replaced only
                // after the view callback returns.
                hideProgress();
                getView().onLoadSuccess(result, true);
                isEnd = result.isIsEnd();
                wp = result.getWp();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    void loadDataMore(String categoryId) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(categoryId)) {
            params.put("categoryId", categoryId);
        }
        // Sends the wp saved from the last successful load. On failure it is not updated, so a
        // later pull-up retries the same page.
        params.put("wp", wp);
        networkRequest.get(url, params, true, new NetworkCallback<WallBean>() {
            @Override
            protected void onSuccess(WallBean result) {
                getView().onLoadSuccess(result, false);
                isEnd = result.isIsEnd();
                wp = result.getWp();
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }

}
