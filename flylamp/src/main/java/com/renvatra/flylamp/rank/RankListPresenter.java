/*
 * Loads a day or month ranking list and pages through it. loadData fetches the first page behind a
 * progress indicator and hands it to the view as a refresh. loadDataMore sends back the wp from
 * the last response to get the next page and hands that page over as an append. Every success
 * stores wp and isEnd, so loadDataMore relies on an earlier loadData for the same type.
 */
package com.renvatra.flylamp.rank;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class RankListPresenter extends BasePresenter<IRankListView> {

    protected void loadData(int type) {
        showFirstProgress();
        String url;
        // Type 1 selects the daily ranking; every other value, not only 2, falls through to the
        // monthly one.
        if (type == 1) {
            url = "https://dis.shop.example/distribute_rank/day";//日排行
        } else {
            url = "https://dis.shop.example/distribute_rank/month";//月排行
        }
        Map<String, String> params = new HashMap<>();
        networkRequest.get(url, params, true, new NetworkCallback<RankListBean>() {
            @Override
            protected void onSuccess(RankListBean rankListBean) {
                hideProgress();
                // The true flag tells the view this page replaces the list rather than extending
                // it.
                getView().onLoadSuccess(rankListBean,true);
                wp = rankListBean.getWp();
                isEnd = rankListBean.isIsEnd();

            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    protected void loadDataMore(int type) {
        String url;
        if (type == 1) {
            url = "https://dis.shop.example/distribute_rank/day";//日排行
        } else {
            url = "https://dis.shop.example/distribute_rank/month";//月排行
        }
        Map<String, String> params = new HashMap<>();
        // Sends the wp stored by the previous success; a failed request leaves it unchanged, so a
        // retry asks for the same page.
        params.put("wp", wp);
        networkRequest.get(url, params, true, new NetworkCallback<RankListBean>() {
            @Override
            protected void onSuccess(RankListBean rankListBean) {
                getView().onLoadSuccess(rankListBean,false);
                wp = rankListBean.getWp();
                isEnd = rankListBean.isIsEnd();
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }


}
