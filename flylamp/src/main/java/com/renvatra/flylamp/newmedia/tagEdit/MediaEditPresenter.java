/*
 * Runs the server calls behind the tag-editing screen: loading the tag list, adding or removing
 * one tag, and saving a new tag order. Each method shows the progress indicator, sends a GET
 * through the inherited networkRequest with the flag set to true, and hides the progress first in
 * both callbacks, so the indicator clears however a request ends. Successes go to a view callback
 * specific to each method. Every failure goes to the shared onError with the server's code and
 * message. No state is kept between calls, and the ids a callback needs are captured in it.
 */
package com.renvatra.flylamp.newmedia.tagEdit;

import com.google.gson.Gson;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaEditPresenter extends BasePresenter<IMediaEditView> {

    /**
     * The parsed MediaEditBean is handed over with isRefresh set to true, so every load is
     * presented to the view as a full refresh.
     */
    protected void loadData() {
        showProgress();
        networkRequest.get("http://api.example/user_tag/list",
                null,
                true,
                new NetworkCallback<MediaEditBean>() {

                    @Override
                    protected void onSuccess(MediaEditBean result) {
                        hideProgress();
                        getView().onLoadSuccess(result, true);
                    }

                    @Override
                    protected void onFail(int code, String message) {
                        hideProgress();
                        getView().onError(code, message);
                    }
                });
    }

    /**
     * tagId is final so the callback can echo the same id back through onAddTagSuc, which lets the
     * view update without reloading; the untyped callback means the response body is never read.
     */
    protected void addTag(final String tagId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("tagId", tagId);
        networkRequest.get("http://api.example/user_tag/add",
                params,
                true,
                new NetworkCallback() {

                    @Override
                    protected void onSuccess(Object result) {
                        hideProgress();
                        getView().onAddTagSuc(tagId);
                    }

                    @Override
                    protected void onFail(int code, String message) {
                        hideProgress();
                        getView().onError(code, message);
                    }
                });
    }

    /**
     * Same flow as addTag, differing only in the endpoint and in reporting through onDeleteTagSuc.
     */
    protected void deleteTag(final String tagId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("tagId", tagId);
        networkRequest.get("http://api.example/user_tag/del",
                params,
                true,
                new NetworkCallback() {

                    @Override
                    protected void onSuccess(Object result) {
                        hideProgress();
                        getView().onDeleteTagSuc(tagId);
                    }

                    @Override
                    protected void onFail(int code, String message) {
                        hideProgress();
                        getView().onError(code, message);
                    }
                });
    }

    protected void sort(List<TagTempBean.TagBean> tags) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        // The whole list is serialized with Gson into one JSON array sent as the single tags
        // parameter, so list order is the order the server receives; three beans become one array
        // of three objects.
        params.put("tags", new Gson().toJson(tags));
        networkRequest.get("http://api.example/user_tag_sort",
                params,
                true,
                new NetworkCallback() {
                    @Override
                    protected void onSuccess(Object result) {
                        hideProgress();
                        getView().onSortSuc();
                    }

                    @Override
                    protected void onFail(int code, String message) {
                        hideProgress();
                        getView().onError(code, message);
                    }
                });
    }
}
