/*
 * Fetches the cart's item count with a GET to the base URL plus /mall_cart/itemcount and reports
 * it through a listener, falling back to 0 when the request fails or reading the result throws.
 */
package com.renvatra.flybuyer.util;

import android.util.Log;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.NetworkRequest;
import com.jalrodex.common.util.config.CustomConstant;

public class MallCartItemCountUtil {
    public static void loadItemCount(final OnLoadResultListener onLoadResultListener) {
        NetworkRequest request = new NetworkRequest();
        request.get(CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_cart/itemcount", null, false, new NetworkCallback<CartItemCountBean>() {
            @Override
            protected void onSuccess(CartItemCountBean result) {
                try {
                    // A null result makes getItemCount throw, which lands in the catch and reports
                    // 0; if the listener itself throws, it is called again with 0.
                    onLoadResultListener.onResultCount(result.getItemCount());
                } catch (Exception e) {
                    onLoadResultListener.onResultCount(0);
                    Log.e("MallCartItemCount", e.getMessage());
                }
            }

            @Override
            protected void onFail(int code, String message) {
                onLoadResultListener.onResultCount(0);
                Log.e("MallCartItemCount", code + message);
            }
        });
    }

    public interface OnLoadResultListener {
        void onResultCount(int count);
    }

    public static class CartItemCountBean {
        /**
         * Defaults to 0 when never set.
         */
        private int itemCount;

        public int getItemCount() {
            return itemCount;
        }

        public void setItemCount(int itemCount) {
            this.itemCount = itemCount;
        }
    }
}
