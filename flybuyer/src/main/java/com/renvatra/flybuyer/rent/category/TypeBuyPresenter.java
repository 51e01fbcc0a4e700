/*
 * Maps a category type name to its list URL and row layout, then fetches pages of that list.
 * setUrl must run before loadData or getViewType, since the URL starts empty and viewType starts
 * at 0. loadData fetches the first page and loadDataMore the next one using the stored wp cursor.
 * Each success updates the inherited isEnd and wp fields, and the activity checks isEnd before it
 * pages again.
 */
package com.renvatra.flybuyer.rent.category;

import android.text.TextUtils;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.common.util.XMToast;

public class TypeBuyPresenter extends BasePresenter<ICategoryView> {

    private String url = "";
    private int viewType;

    /**
     * Types styles, brands, designers and countries use layout 1, while collections, antiques and
     * watches use layout 2. Any other value, including null, only shows a toast and leaves the URL
     * and type unchanged.
     */
    void setUrl(String type) {
        if (TextUtils.equals(type,"styles")) {
            url = UrlData.RENT_CATEGORY_STYLE_TYPE_BUY_URL;
            viewType = 1;
        } else if (TextUtils.equals(type,"brands")) {
            url = UrlData.RENT_CATEGORY_BRAND_TYPE_BUY_URL;
            viewType = 1;
        } else if (TextUtils.equals(type,"designers")) {
            url = UrlData.RENT_CATEGORY_DESIGNER_TYPE_BUY_URL;
            viewType = 1;
        } else if (TextUtils.equals(type,"countries")) {
            url = UrlData.RENT_CATEGORY_COUNTRY_TYPE_BUY_URL;
            viewType = 1;
        } else if (TextUtils.equals(type,"collections")) {
            url = UrlData.RENT_CATEGORY_COLLECTION_TYPE_BUY_URL;
            viewType = 2;
        } else if (TextUtils.equals(type,"antiques")) {
            url = UrlData.RENT_CATEGORY_ANTIQUE_TYPE_BUY_URL;
            viewType = 2;
        } else if (TextUtils.equals(type,"watches")) {
            url = UrlData.RENT_CATEGORY_WATCH_TYPE_BUY_URL;
            viewType = 2;
        } else {
            XMToast.showShortToast("未知类型");
        }
    }

    int getViewType() {
        return viewType;
    }

    void loadData() {
        // Uses the first-load progress indicator; loadDataMore shows none.
        showFirstProgress();
        networkRequest.get(url, null, true, new NetworkCallback<CategoryBean>() {
            @Override
            protected void onSuccess(CategoryBean result) {
                hideProgress();
                // Reports the page as a refresh, then stores its end flag and wp cursor for the
                // next loadDataMore.
                getView().onLoadSuccess(result,true);
                isEnd = result.isIsEnd();
                wp = result.getWp();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code,message);
            }
        });
    }

    void loadDataMore() {
        // Same URL, with the stored wp added to the arguments by argsAddWp. Results are reported
        // with isRefresh false, so the view appends them.
        networkRequest.get(url, argsAddWp(null), true, new NetworkCallback<CategoryBean>() {
            @Override
            protected void onSuccess(CategoryBean result) {
                getView().onLoadSuccess(result,false);
                isEnd = result.isIsEnd();
                wp = result.getWp();
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code,message);
            }
        });
    }
}
