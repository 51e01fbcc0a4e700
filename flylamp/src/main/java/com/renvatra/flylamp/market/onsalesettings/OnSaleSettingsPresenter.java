/*
 * Sends the screen's four network calls and reports back through IOnSaleSettingsView. The two
 * loaders differ only in endpoint: both pass itemId when it is non-empty and answer with
 * onLoadSuccess or onError. The two submitters send the item id, the group ids and the SKU price
 * list as JSON strings, and answer with onSaleSuc or onError.
 */
package com.renvatra.flylamp.market.onsalesettings;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.List;

public class OnSaleSettingsPresenter extends BasePresenter<IOnSaleSettingsView> {

    /**
     * Loads data for putting an item on sale; the activity calls it when not in edit mode. A blank
     * itemId sends no parameter at all.
     */
    public void requestData(String itemId) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(itemId)) {
            params.put("itemId", itemId); //商品id
        }
        showFirstProgress();
        networkRequest.get("https://dis.shop.example/mall_marketing/item", params, true, new NetworkCallback<OnSaleSettingsBean>() {
            @Override protected void onSuccess(OnSaleSettingsBean response) {
                getView().onLoadSuccess(response, true);
                // hideProgress runs after the view call in both the success and failure callbacks
                // of this loader.
                hideProgress();
            }

            @Override protected void onFail(int code, String message) {
                getView().onError(code, message);
                hideProgress();
            }
        });
    }


    /**
     * Same as requestData but against the distributed-item endpoint; used in edit mode.
     */
    public void requestEditData(String itemId) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(itemId)) {
            params.put("itemId", itemId); //商品id
        }
        showFirstProgress();
        networkRequest.get("https://dis.shop.example/distribute_item", params, true, new NetworkCallback<OnSaleSettingsBean>() {
            @Override protected void onSuccess(OnSaleSettingsBean response) {
                getView().onLoadSuccess(response, true);
                hideProgress();
            }

            @Override protected void onFail(int code, String message) {
                getView().onError(code, message);
                hideProgress();
            }
        });
    }


    /**
     * groupIds is sent only when non-empty, as JSON text such as ["a","b"]; skus is always sent as
     * a JSON array of skuId/price objects.
     */
    public void requestOnSale(String itemId, List<String> groupIds, List<OnSaleSettingsActivity.SkuBean> skus) {
        HashMap<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        if (null != groupIds && groupIds.size() > 0) {
            params.put("groupIds", new Gson().toJson(groupIds));
        }
        params.put("skus", new Gson().toJson(skus));
        showFirstProgress();
        networkRequest.get("https://dis.shop.example/mall_marketing/fork", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object result) {
                getView().onSaleSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);

            }
        });
    }


    /**
     * Same payload as requestOnSale, but the id goes under the distributeItemId key.
     */
    public void requestSaveSale(String itemId, List<String> groupIds, List<OnSaleSettingsActivity.SkuBean> skus) {
        HashMap<String, String> params = new HashMap<>();
        params.put("distributeItemId", itemId);
        if (null != groupIds && groupIds.size() > 0) {
            params.put("groupIds", new Gson().toJson(groupIds));
        }
        params.put("skus", new Gson().toJson(skus));
        showFirstProgress();
        networkRequest.get("https://dis.shop.example/distribute_item/edit", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object result) {
                getView().onSaleSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);

            }
        });
    }
}
