/*
 * Drives the cart screen: each method shows a progress indicator, sends a GET through the
 * inherited networkRequest with string parameters (or none), then hides progress and calls one
 * view callback on success or a failure callback. Lists are sent as Gson-encoded JSON strings. No
 * state is kept between calls; ids the view needs back are captured as final locals by the
 * anonymous callbacks.
 */
package com.renvatra.flybuyer.mall.cart02;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cart02Presenter extends BasePresenter<ICart02View> {

    /**
     * Initial load: fetches the whole cart with no parameters and hands it to onLoadSuccess with
     * the flag true; failures go to the dedicated onLoadDataFail rather than onError.
     */
    protected void loadData() {
        showFirstProgress();
        networkRequest.get(UrlName.MALL_CART, null, true, new NetworkCallback<Cart02Bean>() {
            @Override
            protected void onSuccess(Cart02Bean cartBean) {
                getView().onLoadSuccess(cartBean, true);
                hideProgress();
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onLoadDataFail(code, message);
                hideProgress();
            }
        });
    }

    /**
     * Sends the same request as loadData, but passes the given cartId back with the result so the
     * view knows which entry prompted the refresh; failures use onError.
     */
    protected void refreshSku(final String cartId) {
        showFirstProgress();
        networkRequest.get(UrlName.MALL_CART, null, true, new NetworkCallback<Cart02Bean>() {
            @Override
            protected void onSuccess(Cart02Bean cartBean) {
                hideProgress();
                getView().onRefreshSkuSuc(cartBean, cartId);
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
                hideProgress();
            }
        });
    }

    public void getTotalPrice(List<Cart02Adapter.CheckCartBean> list){
        HashMap<String,String> params = new HashMap<>();
        Gson gson = new Gson();
        // Gson serializes the adapter's check entries as a JSON array, sent as the single "skus"
        // parameter; an empty list becomes "[]".
        String json = gson.toJson(list);
        params.put("skus", json);
        showProgress();
        networkRequest.get(UrlName.MALL_CART_TOTAL_PRICE, params, true, new NetworkCallback<TotalPriceBean>() {
            @Override
            protected void onSuccess(TotalPriceBean result) {
                getView().onRefreshTotalPrice(result);
                hideProgress();
            }

            // On failure the view is notified through onError.
            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Fetches one item's details by itemId for onLoadSukInfo; the cart itself is not reloaded
     * here.
     */
    protected void loadSkuInfo(String itemId){
        Map<String,String> params = new HashMap<>();
        params.put("itemId", itemId);
        showProgress();
        networkRequest.get(UrlName.MALL_ITEM, params, true, new NetworkCallback<ItemBean>() {
            @Override
            public void onSuccess(ItemBean response) {
                getView().onLoadSukInfo(response);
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
     * Updates a cart entry's amount and sku through the cart-change endpoint; the three values are
     * sent exactly as given and kept final so the callback can use them.
     */
    public void changeSku(final String cartId, final String amount, final String skuId) {
        showProgress();
        Map<String,String> params = new HashMap<>();
        params.put("cartId" , cartId);
        params.put("amount", amount);
        params.put("skuId", skuId);
        networkRequest.get(UrlName.MALL_CART_CHANGE, params, true, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                hideProgress();
                // an amount of "0" removes the sku from the cart
                if (TextUtils.equals(amount, "0")) {
                    getView().onDeleteSkuSuc(cartId, skuId);
                } else {
                    getView().onChangeSkuSuc(cartId);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    /**
     * Sends the same request as changeSku, but success is always reported as onDeleteInvalidSkuSuc
     * with only the cartId, whatever amount is passed.
     */
    public void deleteInvalidSku(final String cartId, final String amount, final String skuId) {
        showProgress();
        Map<String,String> params = new HashMap<>();
        params.put("cartId" , cartId);
        params.put("amount", amount);
        params.put("skuId", skuId);
        networkRequest.get(UrlName.MALL_CART_CHANGE, params, true, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                hideProgress();
                getView().onDeleteInvalidSkuSuc(cartId);
            }

            @Override
            public void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    public void clearInvalid() {
        showProgress();
        Map<String,String> params = new HashMap<>();
        // The empty map is sent as is; the address comes from UrlData rather than UrlName, and the
        // untyped callback receives a plain Object.
        networkRequest.get(UrlData.MALL_CART_CLEAR_INVALID_URL, params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().onClearInvalidSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    protected void deleteSkus(final List<String> cartIds) {
        showProgress();
        Map<String,String> params = new HashMap<>();
        Gson gson = new Gson();
        // Gson encodes the ids as a JSON array string, e.g. ids 12 and 15 become ["12","15"], sent
        // under "cartIds".
        String json = gson.toJson(cartIds);
        params.put("cartIds" , json);
        networkRequest.get(UrlData.MALL_CART_DELETE_URL, params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().onDeleteSkusSuc(cartIds);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

}
