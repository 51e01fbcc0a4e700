/*
 * Loads the consignee list page by page. loadData fetches the first page without parameters and
 * loadMore sends the stored wp value; both save the returned wp and end flag into fields inherited
 * from BasePresenter before handing the page to the view. The view gets isRefresh true for the
 * first page and false for later ones.
 */
package com.renvatra.flybuyer.consignee;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class ConsigneeListPresenter extends BasePresenter<BaseMvpView<ConsigneeListBean>> {
    protected void loadData() {
        showFirstProgress();
        networkRequest.get(UrlName.MALL_CONSIGNEE_LIST, null, true, new NetworkCallback<ConsigneeListBean>() {
            @Override
            public void onSuccess(ConsigneeListBean response) {
                wp = response.getConsignees().getWp();
                isEnd = response.getConsignees().isEnd();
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
     * Shows no progress dialog, so the list's pull-up spinner is the only indicator; needs wp from
     * an earlier load.
     */
    protected void loadMore() {
        Map<String, String> params = new HashMap<>();
        params.put("wp", wp);
        networkRequest.get(UrlName.MALL_CONSIGNEE_LIST, params, true, new NetworkCallback<ConsigneeListBean>() {
            @Override
            public void onSuccess(ConsigneeListBean response) {
                wp = response.getConsignees().getWp();
                isEnd = response.getConsignees().isEnd();
                getView().onLoadSuccess(response, false);
            }

            @Override
            public void onFail(int code, String msg) {
                getView().onError(code, msg);
            }
        });
    }

}
