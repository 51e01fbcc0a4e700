/*
 * Builds and sends the goods-wall requests for the activity, one for the first page and one for
 * the next page, and reports results through onLoadSuccess or onError. Both share the paging state
 * isEnd and wp taken from each successful response. The next-page call sends the stored wp, so it
 * depends on an earlier success. Empty arguments are left out of the query, and a non-empty
 * groupId switches both calls from the sift-wall URL to the group URL.
 */
package com.renvatra.flybuyer.mall.wall_shift;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class ShiftWallPresenter extends BasePresenter<IShiftWallView> {

    public void requestShiftWall(String cateId, String general, String sales, String price, String groupId, String shopId) {
        // Only the first-page request shows the progress view, but both calls' callbacks hide it.
        showFirstProgress();
        UrlName urlName = UrlName.MALL_WALL_SIFT_WALL;
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(cateId)) {
            params.put("cateId", cateId);
        }
        if (!TextUtils.isEmpty(general)) {
            params.put("general", general);
        }
        if (!TextUtils.isEmpty(sales)) {
            params.put("sales", sales);
        }
        if (!TextUtils.isEmpty(price)) {
            params.put("price", price);
        }
        // A group id changes the endpoint while cateId, the sort values and shopId are still sent
        // with it.
        if (!TextUtils.isEmpty(groupId)) {
            params.put("groupId", groupId);
            urlName = UrlName.MALL_WALL_GROUP;
        }
        if (!TextUtils.isEmpty(shopId)) {
            params.put("shopId", shopId);
        }
        networkRequest.get(urlName,
                params, true, new NetworkCallback<WallShiftBean>() {
                    @Override
                    protected void onSuccess(WallShiftBean o) {
                        hideProgress();
                        // Each first-page success resets the paging cursor and end flag, so a sort
                        // change restarts paging.
                        isEnd = o.getItems().isIsEnd();
                        wp = o.getItems().getWp();
                        getView().onLoadSuccess(o, true);
                    }

                    @Override
                    protected void onFail(int code, String message) {
                        hideProgress();
                        getView().onError(code, message);
                    }
                });
    }

    public void requestShiftWallMore(String cateId, String general, String sales, String price, String groupId, String shopId) {
        UrlName urlName = UrlName.MALL_WALL_SIFT_WALL;
        HashMap<String, String> params = new HashMap<>();
        // Continues from the cursor stored by the previous success; no progress view is shown for
        // this call.
        params.put("wp", wp);
        if (!TextUtils.isEmpty(cateId)) {
            params.put("cateId", cateId);
        }
        if (!TextUtils.isEmpty(general)) {
            params.put("general", general);
        }
        if (!TextUtils.isEmpty(sales)) {
            params.put("sales", sales);
        }
        if (!TextUtils.isEmpty(price)) {
            params.put("price", price);
        }
        if (!TextUtils.isEmpty(groupId)) {
            params.put("groupId", groupId);
            urlName = UrlName.MALL_WALL_GROUP;
        }
        if (!TextUtils.isEmpty(shopId)) {
            params.put("shopId", shopId);
        }

        networkRequest.get(urlName,
                params, true, new NetworkCallback<WallShiftBean>() {
                    @Override
                    protected void onSuccess(WallShiftBean o) {
                        hideProgress();
                        isEnd = o.getItems().isIsEnd();
                        wp = o.getItems().getWp();
                        // Passing false tells the view to append rather than replace the list.
                        getView().onLoadSuccess(o, false);
                    }

                    @Override
                    protected void onFail(int code, String message) {
                        hideProgress();
                        getView().onError(code, message);
                    }
                });
    }
}
