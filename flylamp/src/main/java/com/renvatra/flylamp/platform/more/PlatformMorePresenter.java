/*
 * Fetches the platform list page by page and sends follow requests, reporting the results to the
 * IPlatformMoreView. loadData starts over with a new keyword and remembers it. loadDataMore then
 * reuses that keyword together with the wp cursor and the isEnd flag saved from the last
 * successful response. A failure of any request goes to the view's onError.
 */
package com.renvatra.flylamp.platform.more;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 推荐平台—控制器
 *
 */
public class PlatformMorePresenter extends BasePresenter<IPlatformMoreView> {
    /**
     * Keyword of the current first page, kept so later pages stay filtered the same way.
     */
    private String keyword;

    protected void loadData(String keyword) {
        // A first-load progress is shown before the request, and both outcomes hide it.
        showFirstProgress();
        this.keyword = keyword;

        Map<String, String> params = new HashMap<>();
        // A null or empty keyword sends no keyword parameter, so the request carries no filter.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }

        networkRequest.get("http://api.example/platform/recommend",
                params,
                true,
                new NetworkCallback<PlatformMoreBean>() {
                    @Override
                    protected void onSuccess(PlatformMoreBean result) {
                        hideProgress();
                        // The view gets the page as a refresh before the cursor and the end flag
                        // are updated from it.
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
     * The next page is selected by the wp cursor from the previous response, with the keyword of
     * the first page. No progress dialog is shown here; the pull-up indicator is the feedback.
     */
    protected void loadDataMore() {
        Map<String, String> params = new HashMap<>();
        params.put("wp", wp);
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }

        networkRequest.get("http://api.example/platform/recommend",
                params,
                true,
                new NetworkCallback<PlatformMoreBean>() {
                    @Override
                    protected void onSuccess(PlatformMoreBean result) {
                        // Delivered with isRefresh false so the activity appends it; the cursor
                        // then moves to this page's wp.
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

    protected void subscribe(final String platformId) {
        // The follow request sends only the platform id; on success the id captured here, not
        // anything in the response, is handed back to the view.
        showProgress();

        Map<String, String> params = new HashMap<>();
        params.put("platformId", platformId);

        networkRequest.get("http://api.example/platform/follow",
                params,
                true,
                new NetworkCallback() {
                    @Override
                    protected void onSuccess(Object result) {
                        hideProgress();
                        getView().onSubscribeSuc(platformId);
                    }

                    @Override
                    protected void onFail(int code, String message) {
                        hideProgress();
                        getView().onError(code, message);
                    }
                });
    }
}
