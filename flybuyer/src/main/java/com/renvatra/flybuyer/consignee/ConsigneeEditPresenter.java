/*
 * Sends the edit screen's three requests: load one consignee, add one and edit one. Each builds a
 * parameter map, shows progress, issues a GET through the inherited networkRequest and, on either
 * outcome, calls the view first and then hides progress.
 */
package com.renvatra.flybuyer.consignee;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class ConsigneeEditPresenter extends BasePresenter<IConsigneeEditView> {

    /**
     * Uses showFirstProgress, unlike add and edit, and delivers the record with isRefresh set to
     * true.
     */
    protected void loadData(String consigneeId) {
        Map<String, String> params = new HashMap<>();
        params.put("consigneeId", consigneeId);
        showFirstProgress();
        networkRequest.get(UrlName.MALL_CONSIGNEE, params, true, new NetworkCallback<ConsigneeListBean.ConsigneesBean.Consignee>() {
            @Override
            public void onSuccess(ConsigneeListBean.ConsigneesBean.Consignee response) {
                getView().onLoadSuccess(response, true);
                hideProgress();
            }

            @Override
            public void onFail(int code, String msg) {
                getView().onError(code, msg);
                hideProgress();
            }
        });
    }

    /**
     * The region code goes under the key district; the raw response is passed on so the view can
     * extract the new id.
     */
    public void add(String name, String phone, String adCode, String address) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("phone", phone);
        params.put("district", adCode);
        params.put("address", address);
        showProgress();
        networkRequest.get(UrlName.MALL_CONSIGNEE_ADD, params, true, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                getView().onAddSuccess(response);
                hideProgress();
            }

            @Override
            public void onFail(int code, String msg) {
                getView().onError(code, msg);
                hideProgress();
            }
        });
    }

    /**
     * Same parameters as add plus consigneeId, which selects the record to update; success passes
     * no data on.
     */
    public void edit(String consigneeId, String name, String phone, String adCode, String address) {
        Map<String, String> params = new HashMap<>();
        params.put("consigneeId", consigneeId);
        params.put("name", name);
        params.put("phone", phone);
        params.put("district", adCode);
        params.put("address", address);
        showProgress();
        networkRequest.get(UrlName.MALL_CONSIGNEE_EDIT, params, true, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                getView().onEditSuccess();
                hideProgress();
            }

            @Override
            public void onFail(int code, String msg) {
                getView().onError(code, msg);
                hideProgress();
            }
        });
    }
}
