/*
 * Loads the collected-treasures list page by page, and deletes items, through the network request
 * inherited from BasePresenter, reporting results to the attached view. The first-page request
 * sends no paging parameter. Each successful load stores the response's wp cursor and isEnd flag,
 * and the next-page request sends that stored wp back. So requestTreasuresMore relies on an
 * earlier successful load having set wp. Every failure hides the progress indicator and passes the
 * code and message to the view's onError.
 */
package com.renvatra.flybuyer.mall.collection.treasure;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class TreasureFPresenter extends BasePresenter<ITreasureFView> {
    public void requestTreasures() {
        // Uses the first-load progress indicator, unlike deletion, which uses showProgress.
        showFirstProgress();
        networkRequest.get(UrlData.MY_COLLECTION_TREASURES_URL, null, true, new NetworkCallback<TreasureBean>() {
            @Override
            protected void onSuccess(TreasureBean bean) {
                hideProgress();
                wp = bean.getWp();
                isEnd = bean.isIsEnd();
                // true tells the view to replace its data rather than append.
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void requestTreasuresMore() {
        HashMap<String, String> params = new HashMap<>();
        // Sends back the cursor saved from the previous page.
        params.put("wp", wp);
        networkRequest.get(UrlData.MY_COLLECTION_TREASURES_URL, params, true, new NetworkCallback<TreasureBean>() {
            @Override
            protected void onSuccess(TreasureBean bean) {
                hideProgress();
                wp = bean.getWp();
                isEnd = bean.isIsEnd();
                // false tells the view to append this page.
                getView().onLoadSuccess(bean, false);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }


    /**
     * items is sent as given; the fragment passes the checked ids as a JSON array string.
     */
    public void requestDelTreasures(String items) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("items", items);
        networkRequest.get(UrlData.MY_COLLECTION_DEL_TREASURE_URL, params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object result) {
                hideProgress();
                getView().onDelTreasureSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
