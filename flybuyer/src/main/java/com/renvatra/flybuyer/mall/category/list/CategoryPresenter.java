/*
 * Fetches category wall data for CategoryActivity. loadData requests MALL_WALL for a cateId and
 * shows a progress indicator, while loadMore requests MALL_WALL_MORE with the parameters passed
 * through argsAddWp and shows none. Each success stores isEnd and wp from the response's items in
 * inherited fields before handing the data to the view. Failures go to the view's onError.
 */
package com.renvatra.flybuyer.mall.category.list;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

class CategoryPresenter extends BasePresenter<BaseMvpView<WallBean>> {

    protected void loadData(String cateId) {
        Map<String, String> params = new HashMap<>();
        params.put("cateId", cateId);

        showFirstProgress();

        networkRequest.get(UrlName.MALL_WALL, params, true,  new NetworkCallback<WallBean>(){

            @Override
            public void onSuccess(WallBean response) {
                isEnd  = response.getItems().isIsEnd();
                wp = response.getItems().getWp();

                // true tells the view to replace its list with this first page.
                getView().onLoadSuccess(response, true);
                // Called on failure as well, so the progress shown at the start is dismissed
                // either way.
                hideProgress();
            }

            @Override
            public void onFail(int code, String message) {
                getView().onError(code, message);
                hideProgress();

            }
        });

    }

    protected void loadMore(String cateId) {
        Map<String, String> params = new HashMap<>();
        params.put("cateId", cateId);

        networkRequest.get(UrlName.MALL_WALL_MORE, argsAddWp(params),true,  new NetworkCallback<WallBean>(){
            @Override
            public void onSuccess(WallBean response) {
                isEnd  = response.getItems().isIsEnd();
                wp = response.getItems().getWp();

                // false makes the view append this page to the rows it already has.
                getView().onLoadSuccess(response, false);
            }

            @Override
            public void onFail(int code, String message) {
                getView().onError(code, message);

            }
        });
    }
}
