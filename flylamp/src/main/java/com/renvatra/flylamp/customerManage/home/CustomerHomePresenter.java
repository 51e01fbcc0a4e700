/*
 * Requests pages of the customer list for a scope and optional keyword. requestClientList sends no
 * cursor, while requestClientListMore also sends the stored wp. Both store isEnd and wp from the
 * response before calling onLoadSuccess, with true for a first page and false for an appended one.
 */
package com.renvatra.flylamp.customerManage.home;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class CustomerHomePresenter extends BasePresenter<ICustomerHomeView> {


    /**
     *
     * @param scope 范围
     * @param keyword 搜索关键字
     */
    public void requestClientList(final String scope, final String keyword)
    {
        showFirstProgress();
        HashMap<String, String> args = new HashMap<>();
        args.put("scope", scope);
        // A null or empty keyword is left out of the query entirely instead of being sent empty.
        if(!TextUtils.isEmpty(keyword))
            args.put("keyword", keyword);
        networkRequest.get("http://dis.shop.example/distribute_client/clients", args, true, new NetworkCallback<CustomerHomeBean>() {
            @Override
            protected void onSuccess(CustomerHomeBean bean)
            {
                hideProgress();
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int i, String s)
            {
                hideProgress();
                getView().onError(i, s);
            }
        });
    }


    /**
     *
     * @param scope 范围
     * @param keyword 搜索关键字
     */
    public void requestClientListMore(final String scope, final String keyword)
    {
        // Uses showProgress, unlike the first-page request's showFirstProgress.
        showProgress();
        HashMap<String, String> args = new HashMap<>();
        args.put("scope", scope);
        // wp is the cursor saved by the last successful response. This makes pages follow on from
        // a first load.
        args.put("wp", wp);
        if(!TextUtils.isEmpty(keyword))
            args.put("keyword", keyword);
        networkRequest.get("http://dis.shop.example/distribute_client/clients", args, true, new NetworkCallback<CustomerHomeBean>() {
            @Override
            protected void onSuccess(CustomerHomeBean bean)
            {
                hideProgress();
                // Updated before the view is notified, so the activity's next isEnd() check
                // reflects this page.
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onLoadSuccess(bean, false);
            }

            @Override
            protected void onFail(int i, String s)
            {
                hideProgress();
                getView().onError(i, s);
            }
        });
    }
}
