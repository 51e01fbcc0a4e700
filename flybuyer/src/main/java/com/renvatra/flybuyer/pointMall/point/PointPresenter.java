/*
 * Fetches point records from one endpoint page by page and hands them to the view. loadData
 * requests without parameters and shows a progress indicator, while loadDataMore sends the stored
 * wp value as the wp parameter. Each success stores wp and isEnd from the response's uses part,
 * and the next loadDataMore call and the view's isEnd check depend on them. loadData should
 * therefore succeed before paging starts.
 */
package com.renvatra.flybuyer.pointMall.point;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class PointPresenter extends BasePresenter<IPointView> {

    public void loadData() {
        showFirstProgress();
        networkRequest.get(UrlData.POINT_SURPLUS_URL, null, true, new NetworkCallback<PointBean>() {
            @Override
            protected void onSuccess(PointBean response) {
                hideProgress();
                // The view is updated first, then the paging state. A response without uses leaves
                // the previous wp and isEnd untouched.
                getView().onLoadSuccess(response, true);

                if (response != null && response.getUses() != null) {
                    wp = response.getUses().getWp();
                    isEnd = response.getUses().isIsEnd();
                }
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode, message);
            }
        });
    }

    public void loadDataMore() {
        Map<String, String> params = new HashMap<>();
        params.put("wp", wp);

        networkRequest.get(UrlData.POINT_SURPLUS_URL, params, true, new NetworkCallback<PointBean>() {
            @Override
            protected void onSuccess(PointBean response) {
                // No progress indicator is shown here. The view's pull-up indicator is stopped by
                // onLoadSuccess or onError instead.
                getView().onLoadSuccess(response, false);

                if (response != null && response.getUses() != null) {
                    wp = response.getUses().getWp();
                    isEnd = response.getUses().isIsEnd();
                }
            }

            @Override
            protected void onFail(int errorCode, String message) {
                getView().onError(errorCode, message);
            }
        });
    }
}
