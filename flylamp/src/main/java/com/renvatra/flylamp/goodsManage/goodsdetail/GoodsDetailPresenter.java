/*
 * Sends the goods detail screen's network requests and reports each result to IGoodsDetailView.
 * Each method builds its parameters, picks an endpoint, shows a progress indicator and issues a
 * GET. Both callbacks hide the progress indicator. Success goes to a view method specific to the
 * request, and failure goes to onError with the code and message. The link field is shared:
 * loadData, putOn and pullOff each overwrite it before sending their request.
 */
package com.renvatra.flylamp.goodsManage.goodsdetail;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.renvatra.flylamp.goodsManage.home.allgoods.goodsitem.GoodsManagePopularizeBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情
 */
public class GoodsDetailPresenter extends BasePresenter<IGoodsDetailView> {

    /**
     * 接口链接
     */
    String link;

    /**
     * 加载商品详情
     *
     * @param itemId       itemId
     * @param isSelf       是否是自己的商品
     * @param activityId   activityId
     * @param fromPlatform 非空时请求平台商品接口
     */
    protected void loadData(final String itemId, final boolean isSelf, String activityId, String fromPlatform) {

        showFirstProgress();
        Map<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        // Later checks override earlier ones. isSelf picks the base endpoint, a non-empty
        // activityId replaces it, and a non-empty fromPlatform replaces that. Example: isSelf true
        // with activityId "7" and a non-empty fromPlatform ends at platform_item/info, and the
        // activityId parameter is still sent.
        if (!isSelf) {
            // 分销商品
            link = "https://dis.shop.example/distribute_item/info";
        } else {
            // 自己的商品
            link = "https://dis.shop.example/mall_item_distribution";
        }

        if (!TextUtils.isEmpty(activityId)) {
            // 带 activityId 的商品
            link = "https://dis.shop.example/mall_item";
            params.put("activityId", activityId);
        }
        if (!TextUtils.isEmpty(fromPlatform)) {
            // 平台商品
            link = "https://dis.shop.example/platform_item/info";
        }

        networkRequest.get(link, params, true, new NetworkCallback<GoodsDetailBean>() {
            @Override
            public void onSuccess(GoodsDetailBean response) {
                hideProgress();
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
     * 商品上架
     *
     * @param itemId itemId
     * @param isSelf 是否是自己的商品
     */
    public void putOn(final String itemId, boolean isSelf) {
        Map<String, String> params = new HashMap<>();
        ArrayList<String> itemIds = new ArrayList<>();
        itemIds.add(itemId);
        // Gson turns the one-element list into a JSON array string, so itemId "42" is sent as
        // items=["42"].
        params.put("items", new Gson().toJson(itemIds));
        // Own goods and distributed goods are put on sale through different endpoints.
        if (isSelf) {
            // 自己的商品上架
            link = "https://dis.shop.example/mall_item/put_on";
        } else {
            // 分销商品上架
            link = "https://dis.shop.example/distribute_item/onsale";
        }
        showFirstProgress();
        networkRequest.get(link, params, true, new NetworkCallback() {
            @Override
            public void onSuccess(Object response) {
                // On success the view is told before the progress indicator is hidden, the reverse
                // of the failure path.
                getView().onPutOnSuccess();
                hideProgress();
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * 商品下架
     *
     * @param itemId itemId
     * @param isSelf 是否是自己的商品
     */
    public void pullOff(final String itemId, boolean isSelf) {
        Map<String, String> params = new HashMap<>();
        ArrayList<String> itemIds = new ArrayList<>();
        itemIds.add(itemId);
        params.put("items", new Gson().toJson(itemIds));
        // The progress indicator is shown before the endpoint is chosen. The order does not affect
        // the request.
        showFirstProgress();
        if (isSelf) {
            // 自己的商品下架
            link = "https://dis.shop.example/mall_item/pull_off";
        } else {
            // 分销商品下架
            link = "https://dis.shop.example/distribute_item/offsale";
        }
        networkRequest.get(link, params, true, new NetworkCallback() {
            @Override
            public void onSuccess(Object response) {
                getView().onPullOffSuccess();
                hideProgress();
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }

        });
    }

    /**
     * 获取推广信息
     */
    public void requestPopularizeInfo(final String itemId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        // The endpoint is fixed and does not depend on whether the goods are the user's own.
        networkRequest.get("https://dis.shop.example/distribute_item/share_info", params, true, new NetworkCallback<GoodsManagePopularizeBean>() {
            @Override
            protected void onSuccess(GoodsManagePopularizeBean goodsManagePopularizeBean) {
                hideProgress();
                getView().onGetPopularizeinfoSuc(goodsManagePopularizeBean);
            }

            @Override
            protected void onFail(int i, String s) {
                hideProgress();
                getView().onError(i, s);
            }
        });

    }
    /**
     * 创建拼团
     * @param activityId activityId
     */
    protected void createGroup(String activityId) {

        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("activityId", activityId);
        // Only the activity id is sent. On success the view receives the resulting
        // GroupCreateResultBean.
        networkRequest.get("https://dis.shop.example/mall_pintuan/create_tuan", params, true, new NetworkCallback<GroupCreateResultBean>() {
            @Override
            protected void onSuccess(GroupCreateResultBean resultBean) {
                hideProgress();
                getView().onCreateGroupSuc(resultBean);
            }

            @Override
            protected void onFail(int i, String s) {
                hideProgress();
                getView().onError(i, s);
            }
        });
    }
}
