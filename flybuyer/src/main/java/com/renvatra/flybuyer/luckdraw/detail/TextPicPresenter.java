/*
 * Fetches the text-and-picture content for one activity and forwards the result or the error to
 * the view. Progress is hidden on both outcomes. Success is always reported with isRefresh true,
 * because this content has no paging.
 */
package com.renvatra.flybuyer.luckdraw.detail;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class TextPicPresenter extends BasePresenter<ITextPicView> {

    public void loadData(String activityId) {
        Map<String, String> params = new HashMap<>();
        params.put("activityId", activityId);
        networkRequest.get(UrlData.LUCK_DRAW_DETAIL_TEXT_PIC_URL, params, true, new NetworkCallback<TextPicBean>() {
            @Override
            protected void onSuccess(TextPicBean response) {
                hideProgress();
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
