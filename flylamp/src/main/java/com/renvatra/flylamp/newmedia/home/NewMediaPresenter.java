/*
 * Fetches the media list for NewMediaFragment, both the first page and later pages, and keeps the
 * paging cursor between them. requestMediaList resets the stored isEnd and wp from the first-page
 * response. requestMediaListMore sends the stored wp back and updates both values from each later
 * page, so it relies on an earlier successful first load. Results reach the view with isRefresh
 * true for the first page and false for later pages; failures go to onError.
 */
package com.renvatra.flylamp.newmedia.home;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class NewMediaPresenter extends BasePresenter<INewMediaView> {
    public void requestMediaList(String tagId) {
        showFirstProgress();
        Map<String, String> params = new HashMap<>();
        // An empty or null tagId leaves the parameter out, which requests the list with no tag
        // filter.
        if (!TextUtils.isEmpty(tagId)) {
            params.put("tagId", tagId);
        }
        networkRequest.get("http://api.example/media/list", params, true, new NetworkCallback<NewMediaBean>() {
            @Override
            protected void onSuccess(NewMediaBean bean) {
                hideProgress();
                // The fragment checks isEnd before asking for another page.
                NewMediaPresenter.this.isEnd = bean.isIsEnd();
                NewMediaPresenter.this.wp = bean.getWp();
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void requestMediaListMore(String tagId) {
        HashMap<String, String> params = new HashMap<>();
        // wp is the cursor saved from the previous response.
        params.put("wp", wp);
        if (!TextUtils.isEmpty(tagId)) {
            params.put("tagId", tagId);
        }
        networkRequest.get("http://api.example/media/list", params, true, new NetworkCallback<NewMediaBean>() {
            @Override
            protected void onSuccess(NewMediaBean bean) {
                hideProgress();
                NewMediaPresenter.this.isEnd = bean.isIsEnd();
                NewMediaPresenter.this.wp = bean.getWp();
                getView().onLoadSuccess(bean, false);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
