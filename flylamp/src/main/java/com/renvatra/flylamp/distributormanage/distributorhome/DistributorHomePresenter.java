/*
 * Loads the distributor list page by page for the home screen, optionally filtered by a keyword.
 * requestDistributorList fetches the first page and requestDistributorListMore fetches the next
 * one. Both store the response's end flag and wp cursor in the inherited isEnd and wp fields, so
 * the next call continues from there.
 */
package com.renvatra.flylamp.distributormanage.distributorhome;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class DistributorHomePresenter extends BasePresenter<IDistributorHomeView> {
    public void requestDistributorList(String keyword) {
        showFirstProgress();
        HashMap<String, String> params = new HashMap<>();
        // A null or empty keyword is left out entirely, so the same endpoint returns the
        // unfiltered list.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        networkRequest.get("https://dis.distributor.example/distribute_distributor/distributors", params, true, new NetworkCallback<DistributorHomeBean>() {
            @Override
            protected void onSuccess(DistributorHomeBean response) {
                hideProgress();
                isEnd = response.isIsEnd();
                wp = response.getWp();
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void requestDistributorListMore(String keyword) {
        HashMap<String, String> params = new HashMap<>();
        // Sends the cursor from the previous response, so this call must follow a successful
        // first-page or earlier-page request.
        params.put("wp", wp);
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        networkRequest.get("https://dis.distributor.example/distribute_distributor/distributors", params, true, new NetworkCallback<DistributorHomeBean>() {
            @Override
            protected void onSuccess(DistributorHomeBean response) {
                isEnd = response.isIsEnd();
                wp = response.getWp();
                getView().onLoadSuccess(response, false);
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);

            }
        });
    }
}
