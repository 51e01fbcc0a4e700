/*
 * Presenter for the account tab, issuing two GET requests through the inherited networkRequest.
 * loadData fetches the profile into a TabMineBean, and scanCode sends a scanned code. Each
 * callback first hands its result to the view and then hides the progress. Both failure paths go
 * to the same view onError, so a 1002 from a scan also triggers the fragment's logout handling.
 */
package com.renvatra.flybuyer.mine.home;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class TabMinePresenter extends BasePresenter<ITabMineView>
{

    public void loadData()
    {
        // The load uses showFirstProgress, while scanCode uses showProgress.
        showFirstProgress();
        networkRequest.get(UrlName.ME, null, true, new NetworkCallback<TabMineBean>()
        {

            @Override
            protected void onSuccess(TabMineBean response)
            {
                getView().onLoadSuccess(response, true);
                hideProgress();
            }

            @Override
            protected void onFail(int code, String message)
            {
                getView().onError(code, message);
                hideProgress();
            }
        });
    }


    public void scanCode(String codeString)
    {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        // The scanned text goes unchanged into the "code" query parameter.
        params.put("code",codeString);

        networkRequest.get(UrlData.SCAN_CODE_URL, params, true, new NetworkCallback<Object>()
        {

            @Override
            protected void onSuccess(Object response)
            {
               getView().onScanCodeSuc(response);
                hideProgress();
            }

            @Override
            protected void onFail(int code, String message)
            {
                getView().onError(code, message);
                hideProgress();
            }
        });
    }

}
