/*
 * Makes two requests for MediaWebActivity, each keyed by mediaId. The first fetches share info and
 * passes it to onLoadSuccess with isRefresh true. The second reports a completed share and ends in
 * onAddShareSuc. Both show progress before the request, hide it on either outcome and pass
 * failures to onError.
 */
package com.renvatra.flylamp.newmedia.mediaweb;

import com.renvatra.flylamp.widgets.DialogShareFragment;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class MediaWebPresenter extends BasePresenter<IMediaWebView> {
    public void requestMediaShareInfo(String mediaId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        // mediaId is put into the parameters as given, even when it is null.
        params.put("mediaId", mediaId);
        networkRequest.get("http://api.example/media/share", params, true, new NetworkCallback<DialogShareFragment.ShareInfo>() {
            @Override
            protected void onSuccess(DialogShareFragment.ShareInfo bean) {
                hideProgress();
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    protected void shareSuccess(String mediaId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("mediaId", mediaId);
        // The callback is untyped because the response body is not used; only the success or
        // failure outcome reaches the view.
        networkRequest.get("http://api.example/media/callback", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object bean) {
                hideProgress();
                getView().onAddShareSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
