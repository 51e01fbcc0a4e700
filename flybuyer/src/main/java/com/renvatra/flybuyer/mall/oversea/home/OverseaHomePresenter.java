/*
 * Loads the oversea home data and reports it to IOverseaHomeView. loadData is the first load and
 * the refresh load: it shows the first-load progress, hides it on either outcome and passes
 * isRefresh true. loadDataMore fetches a further page without any progress UI and passes isRefresh
 * false, so the view can tell a replace from an append.
 */
package com.renvatra.flybuyer.mall.oversea.home;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class OverseaHomePresenter extends BasePresenter<IOverseaHomeView> {

    public void loadData() {
        showFirstProgress();
        networkRequest.get("", null, true, new NetworkCallback<OverseaHomeBean>() {
            @Override
            protected void onSuccess(OverseaHomeBean response) {
                hideProgress();
                getView().onLoadSuccess(response,true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void loadDataMore() {
        networkRequest.get("", null, true, new NetworkCallback<OverseaHomeBean>() {
            @Override
            protected void onSuccess(OverseaHomeBean response) {
                getView().onLoadSuccess(response,false);
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }
}
