/*
 * Serves PlatformHomeFragment with four requests: the first page of followed platforms, further
 * pages, unfollowing one platform and switching to one. The two paging requests share the
 * inherited wp cursor and isEnd flag, which each list success overwrites from the response.
 * loadDataMore sends that cursor, so it relies on an earlier loadData. Every failure goes to the
 * view's onError.
 */
package com.renvatra.flylamp.platform.home;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class PlatformHomePresenter extends BasePresenter<IPlatformHomeView> {

    protected void loadData() {
        // The first page uses showFirstProgress, unfollow and switch use showProgress, and
        // loadDataMore shows no progress.
        showFirstProgress();
        networkRequest.get("https://api.shop.example/platform/index", null, true, new NetworkCallback<PlatformHomeBean>() {
            @Override
            protected void onSuccess(PlatformHomeBean result) {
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

    protected void loadDataMore() {
        Map<String, String> params = new HashMap<>();
        // Only the cursor is sent here; the first-page request sends no parameters at all.
        params.put("wp", wp);
        networkRequest.get("https://api.shop.example/platform/index", params, true, new NetworkCallback<PlatformHomeBean>() {
            @Override
            protected void onSuccess(PlatformHomeBean result) {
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

    protected void unSubscribe(String platformId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("platformId", platformId);
        networkRequest.get("https://api.shop.example/platform/unfollow", params, true, new NetworkCallback<Object>() {
            @Override
            protected void onSuccess(Object result) {
                hideProgress();
                // The view gets no data back, only the signal, and it reloads itself.
                getView().onUnSubscribeSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    protected void changePlatform(String platformId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("platformId", platformId);
        networkRequest.get("https://api.shop.example/user_user/select_platform", params, true, new NetworkCallback<PlatformChangeResultBean>() {
            @Override
            protected void onSuccess(PlatformChangeResultBean result) {
                // Here the view is told before the progress is hidden, the reverse of the other
                // callbacks. So the fragment stores the sign and platform id and makes the route
                // jump while the progress is still shown.
                getView().onChangePlatformSuc(result);
                hideProgress();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
