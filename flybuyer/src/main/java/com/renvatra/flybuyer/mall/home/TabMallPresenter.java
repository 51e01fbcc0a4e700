/*
 * Fetches mall home data and paged rent-list data and reports results to the attached
 * ITabMallView. loadMall and loadCategory each fetch one fixed URL without parameters and report
 * with isRefresh true. loadRent and loadRentMore pick the endpoint from isRent (true gives
 * MALL_HOME_URL, false MALL_CATEGORY_HOME_URL), add an optional pageId, and after each success
 * store the response's wp and isEnd on the presenter; loadRentMore passes its params through
 * argsAddWp, and the fragments check isEnd before paging. All loaders except loadRentMore show
 * progress and hide it on success or failure.
 */
package com.renvatra.flybuyer.mall.home;

import android.text.TextUtils;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class TabMallPresenter extends BasePresenter<ITabMallView> {

    public void loadMall() {
        showFirstProgress();
        networkRequest.get(UrlData.MALL_HOME_URL, null, true, new NetworkCallback<TabMallBean>() {

            @Override
            protected void onSuccess(TabMallBean tabMallBean) {
                hideProgress();
                getView().onLoadMallSuc(tabMallBean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void loadCategory() {
        showFirstProgress();
        networkRequest.get(UrlData.MALL_CATEGORY_HOME_URL, null, true, new NetworkCallback<TabMallBean>() {

            @Override
            protected void onSuccess(TabMallBean tabMallBean) {
                hideProgress();
                getView().onLoadCategorySuc(tabMallBean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    protected void loadRent(boolean isRent, String pageId) {
        showFirstProgress();
        Map<String, String> params = new HashMap<>();
        // TextUtils.isEmpty treats null and "" alike, so an unset tag sends no pageId parameter at
        // all.
        if (!TextUtils.isEmpty(pageId)) {
            params.put("pageId", pageId);
        }
        networkRequest.get(isRent ? UrlData.MALL_HOME_URL : UrlData.MALL_CATEGORY_HOME_URL, params, true, new NetworkCallback<TabRentBean>() {

            @Override
            protected void onSuccess(TabRentBean result) {
                hideProgress();
                // The view gets the rows before wp and isEnd are taken from this response.
                getView().onLoadRentSuc(result, true);
                wp = result.getWp();
                isEnd = result.isEnd();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Unlike loadRent it shows no progress and reports with isRefresh false, so the view appends
     * the rows.
     */
    protected void loadRentMore(boolean isRent, String pageId) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(pageId)) {
            params.put("pageId", pageId);
        }
        networkRequest.get(isRent ? UrlData.MALL_HOME_URL : UrlData.MALL_CATEGORY_HOME_URL, argsAddWp(params), true, new NetworkCallback<TabRentBean>() {

            @Override
            protected void onSuccess(TabRentBean result) {
                getView().onLoadRentSuc(result, false);
                wp = result.getWp();
                isEnd = result.isEnd();
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }


}
