/*
 * Issues GET requests for one category's goods list, for batch actions on items (stick, delete,
 * take off sale, put on sale) and for one item's share info, and reports each outcome to the
 * ICategoryGoodsItemView. The two list methods save the response's wp and isEnd into fields
 * inherited from BasePresenter. A requestDataMore call made after a requestData success therefore
 * runs with the paging state of the page just loaded. Every request hides the progress indicator
 * in both its success and failure callbacks. Every failure goes to the view's onError with the
 * server code and message.
 */
package com.renvatra.flylamp.goodsManage.categorygoods.categorygoodsitem;

import com.renvatra.flylamp.goodsManage.home.allgoods.goodsitem.GoodsManagePopularizeBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class CategoryGoodsItemPresenter extends BasePresenter<ICategoryGoodsItemView> {
    public void requestData(String status,String groupId) {
        // List loads use showFirstProgress, while the item actions below use showProgress.
        showFirstProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("status", status);
        params.put("groupId", groupId);
        networkRequest.get("https://api.shop.example/distribute_item/item", params, true, new NetworkCallback<CategoryGoodsItemBean>() {
            @Override
            protected void onSuccess(CategoryGoodsItemBean bean) {
                hideProgress();
                // Paging state is saved before the view is told, so the view callback already sees
                // this page's wp and isEnd.
                wp = bean.getWp();
                isEnd = bean.isIsEnd();
                // true marks a first-page load; requestDataMore reports the same bean type with
                // false.
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void requestDataMore(String status,String groupId) {
        showFirstProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("status", status);
        params.put("groupId", groupId);
        // Same status and groupId as requestData. The only difference in the request is that
        // params first pass through the inherited argsAddWp.
        networkRequest.get("https://api.shop.example/distribute_item/item", argsAddWp(params), true, new NetworkCallback<CategoryGoodsItemBean>() {
            @Override
            protected void onSuccess(CategoryGoodsItemBean bean) {
                hideProgress();
                wp = bean.getWp();
                isEnd = bean.isIsEnd();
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
     * items goes to the server as a single string in whatever format the caller built. The
     * presenter does not split or check it.
     */
    public void requestStick(String items) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("items", items);
        // The raw callback ignores the response body; success only triggers onStickSuc.
        networkRequest.get("https://api.shop.example/distribute_item/stick", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object result) {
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

    /**
     * Same request shape as requestStick, sent to the delete endpoint. Success is reported through
     * onDeleteSuc.
     */
    public void requestDelete(String items) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("items", items);
        networkRequest.get("https://api.shop.example/distribute_item/delete", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object result) {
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

    /**
     * Takes the given items off sale. Success is reported through onOffSaleSuc.
     */
    public void requestOffSale(String items) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("items", items);
        networkRequest.get("https://api.shop.example/distribute_item/offsale", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object result) {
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

    /**
     * Puts the given items on sale through the onsale endpoint. Success is reported through
     * onUpSaleSuc.
     */
    public void requestUpSale(String items) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("items", items);
        networkRequest.get("https://api.shop.example/distribute_item/onsale", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object result) {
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
     * Looks up share data for a single itemId and hands the resulting bean to the view unchanged.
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
