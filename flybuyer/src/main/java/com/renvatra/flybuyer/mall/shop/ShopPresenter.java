/*
 * Drives the shop page. It fetches the shop's listing pages from the mall shop endpoint, follows
 * or unfollows the shop or a single item, and claims a coupon, reporting each outcome to the
 * attached IShopView. loadData starts a listing and records the paging cursor wp and the isEnd
 * flag from the response. loadMore sends that stored cursor back, so it relies on a successful
 * earlier loadData. Each request that shows a progress indicator hides it before calling the view,
 * and every failure goes to onError with the server's code and message.
 */
package com.renvatra.flybuyer.mall.shop;

import android.text.TextUtils;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class ShopPresenter extends BasePresenter<IShopView> {

    /**
     * Shows the first-load indicator, then leaves type and categoryId out of the query when they
     * are null or empty, so only the filters actually given are sent.
     */
    protected void loadData(String shopId, String type, String categoryId) {
        showFirstProgress();
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        if (!TextUtils.isEmpty(type)){
            params.put("type", type);
        }
        if (!TextUtils.isEmpty(categoryId)){
            params.put("categoryId", categoryId);
        }
        networkRequest.get(UrlName.MALL_SHOP, params, true, new NetworkCallback<ShopBean>() {
            @Override
            public void onSuccess(ShopBean response) {
                hideProgress();
                // Keeps the cursor and end flag for the next loadMore; the true flag tells the
                // view this response is the first page.
                wp = response.getItems().getWp();
                isEnd = response.getItems().isIsEnd();
                getView().onLoadSuccess(response, true);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * 上拉加载更多
     */
    protected void loadMore(String shopId, String type, String categoryId) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        if (!TextUtils.isEmpty(type)){
            params.put("type", type);
        }
        if (!TextUtils.isEmpty(categoryId)){
            params.put("categoryId", categoryId);
        }
        // Sends the cursor saved from the previous response. Paging shows no progress indicator,
        // and its result reaches the view with false to mark an appended page.
        params.put("wp", wp);
        networkRequest.get(UrlName.MALL_SHOP, argsAddWp(params), true, new NetworkCallback<ShopBean>() {
            @Override
            public void onSuccess(ShopBean response) {
                wp = response.getItems().getWp();
                isEnd = response.getItems().isIsEnd();
                getView().onLoadSuccess(response, false);
            }

            @Override
            public void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }

    /**
     * When isFollowed is true this calls the follow endpoint, and when it is false the unfollow
     * endpoint; the same flag is passed to setFollowSuc so the view knows which action succeeded.
     */
    public void doFollow(final String shopId, final boolean isFollowed) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        showProgress();
        networkRequest.get(isFollowed ? UrlName.MALL_SHOP_FOLLOW : UrlName.MALL_SHOP_UNFOLLOW, params, true, new NetworkCallback<ShopFollowBean>() {
            @Override
            public void onSuccess(ShopFollowBean result) {
                hideProgress();
                getView().setFollowSuc(isFollowed, result);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * isFollowed is unboxed to pick the endpoint, so it must not be null; the item id is handed
     * back to the view so it can find the affected item.
     */
    public void followGoods(final String itemId, final Boolean isFollowed){
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        networkRequest.get(isFollowed ? UrlName.MALL_ITEM_FOLLOW : UrlName.MALL_ITEM_UNFOLLOW, params, true, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                hideProgress();
                getView().onFollowGoodsSuc(isFollowed, itemId);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Claims the coupon of a promotion in a given shop; unlike the other calls, its address comes
     * from UrlData rather than UrlName.
     */
    protected void receiveCoupon(String promotionId, String shopId){
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("promotionId", promotionId);
        params.put("shopId", shopId);
        networkRequest.get(UrlData.MARKETING_COUPON_RECEIVE_URL, params, true, new NetworkCallback<ReceiveCouponResultBean>() {
            @Override
            protected void onSuccess(ReceiveCouponResultBean result) {
                hideProgress();
                getView().onReceiveCouponSuc(result);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

}
