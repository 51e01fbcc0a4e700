/*
 * Wraps the goods-item endpoints for one view: it loads a status-filtered goods list page by page,
 * and sends stick, delete, off-sale, on-sale and share-info requests. Every call builds a small
 * query map and issues a GET. On reply it hides the progress indicator, then passes either the
 * result or the error code and message to the view. The list calls share the inherited isEnd and
 * wp state: the first-page call sets them and the load-more call sends wp back, so
 * requestGoodsList must complete before requestGoodsListMore.
 */
package com.renvatra.flylamp.goodsManage.home.allgoods.goodsitem;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class GoodsItemPresenter extends BasePresenter<IGoodsItemView> {

    /**
     * Loads the first page for a status and sends no paging value. The reply's end flag and wp
     * cursor replace any earlier ones, so calling this again restarts paging.
     */
    public void requestGoodsList(String status) {
        showFirstProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("status", status);
        networkRequest.get("https://api.shop.example/distribute_item/item", params, true, new NetworkCallback<CategoryGoodsListBean>() {
            @Override
            protected void onSuccess(CategoryGoodsListBean bean) {
                hideProgress();
                // requestGoodsListMore never reads isEnd, so stopping at the last page is up to
                // whoever calls it.
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                // true marks a first page, as opposed to the false sent by the load-more path.
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Fetches the next page with the same status plus the wp from the last reply. Each success
     * overwrites wp, so each call advances one page; a call made before any first-page reply sends
     * whatever wp held before.
     */
    public void requestGoodsListMore(String status) {
        // Uses the same first-load progress call as requestGoodsList, unlike the item actions
        // below, which call showProgress.
        showFirstProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("status", status);
        params.put("wp", wp);
        networkRequest.get("https://api.shop.example/distribute_item/item", params, true, new NetworkCallback<CategoryGoodsListBean>() {
            @Override
            protected void onSuccess(CategoryGoodsListBean bean) {
                hideProgress();
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onLoadSuccess(bean, false);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Stick, delete, off-sale and on-sale all take an items string that is sent unchanged as the
     * items parameter. Each reports success through its own view callback and does not read the
     * reply, which the untyped callback delivers as a plain Object.
     */
    public void requestStick(String items) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("items", items);
        networkRequest.get("https://api.shop.example/distribute_item/stick", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().onStickSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void requestDelete(String items) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("items", items);
        networkRequest.get("https://api.shop.example/distribute_item/delete", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().onDeleteSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void requestOffSale(String items) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("items", items);
        networkRequest.get("https://api.shop.example/distribute_item/offsale", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().onOffSaleSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void requestUpSale(String items) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("items", items);
        networkRequest.get("https://api.shop.example/distribute_item/onsale", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().onUpSaleSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Fetches share info for a single itemId and passes the parsed bean straight to the view.
     */
    public void requestPopularizeInfo(String itemId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        networkRequest.get("https://api.shop.example/distribute_item/share_info", params, true, new NetworkCallback<GoodsManagePopularizeBean>() {
            @Override
            protected void onSuccess(GoodsManagePopularizeBean bean) {
                hideProgress();
                getView().onGetPopularizeinfoSuc(bean);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
