/*
 * Turns a category type string into the endpoint and row layout kind for the view, then loads the
 * first page and further pages from that endpoint. setUrl must run before getViewType and either
 * load. The inherited isEnd and wp fields carry paging state from each response to the next
 * pull-up.
 */
package com.renvatra.flybuyer.rent.category;

import android.text.TextUtils;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.common.util.XMToast;

public class TypeRentPresenter extends BasePresenter<ICategoryView> {
    private String url = "";
    // 1: styles/brands/designers/countries; 2: collections/antiques/watches
    private int viewType;

    /**
     * Matching uses TextUtils.equals, so a null type matches nothing. An unknown or null type
     * shows a toast and leaves url and viewType as they were.
     */
    void setUrl(String type) {
        if (TextUtils.equals(type, "styles")) {
            url = UrlData.RENT_CATEGORY_STYLE_TYPE_RENT_URL;
            viewType = 1;
        } else if (TextUtils.equals(type, "brands")) {
            url = UrlData.RENT_CATEGORY_BRAND_TYPE_RENT_URL;
            viewType = 1;
        } else if (TextUtils.equals(type, "designers")) {
            url = UrlData.RENT_CATEGORY_DESIGNER_TYPE_RENT_URL;
            viewType = 1;
        } else if (TextUtils.equals(type, "countries")) {
            url = UrlData.RENT_CATEGORY_COUNTRY_TYPE_RENT_URL;
            viewType = 1;
        } else if (TextUtils.equals(type, "collections")) {
            url = UrlData.RENT_CATEGORY_COLLECTION_TYPE_RENT_URL;
            viewType = 2;
        } else if (TextUtils.equals(type, "antiques")) {
            url = UrlData.RENT_CATEGORY_ANTIQUE_TYPE_RENT_URL;
            viewType = 2;
        } else if (TextUtils.equals(type, "watches")) {
            url = UrlData.RENT_CATEGORY_WATCH_TYPE_RENT_URL;
            viewType = 2;
        } else {
            XMToast.showShortToast("未知类型");
        }

    }

    int getViewType() {
        return viewType;
    }

    void loadData() {
        // Only the first load shows the progress view, since further pages rely on the list's
        // pull-up indicator.
        showFirstProgress();
        networkRequest.get(url, null, true, new NetworkCallback<CategoryBean>() {
            @Override
            protected void onSuccess(CategoryBean result) {
                hideProgress();
                // The view is told before isEnd and wp change. Both are read later, when the user
                // pulls up again.
                getView().onLoadSuccess(result, true);
                // isEnd lets the view skip requests past the last page. wp is kept for the next
                // loadDataMore, which builds its arguments with argsAddWp.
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

    void loadDataMore() {
        // Same endpoint as loadData, but with arguments from argsAddWp instead of none, and
        // results are appended rather than replacing the list.
        networkRequest.get(url, argsAddWp(null), true, new NetworkCallback<CategoryBean>() {
            @Override
            protected void onSuccess(CategoryBean result) {
                getView().onLoadSuccess(result, false);
                isEnd = result.isIsEnd();
                wp = result.getWp();
            }

            @Override
            protected void onFail(int code, String message) {
                // There is no progress view to hide here, and the view's onError ends the pull-up
                // indicator.
                getView().onError(code, message);
            }
        });
    }

}
