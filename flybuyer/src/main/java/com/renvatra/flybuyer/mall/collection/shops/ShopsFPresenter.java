/*
 * Loads the user's collected shops page by page and unfollows shops, reporting results to
 * IShopsFView. requestShops fetches the first page with no params and reports it as a refresh.
 * requestTreasureMore sends the stored wp cursor and reports an append. Both successes overwrite
 * wp and isEnd from the response, so load-more relies on an earlier successful load for its
 * cursor. Every failure hides progress and goes to onError.
 */
package com.renvatra.flybuyer.mall.collection.shops;

import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class ShopsFPresenter extends BasePresenter<IShopsFView>
{
    //首次请求/下拉刷新
    public void requestShops()
    {
        // Progress shows before the request; both onSuccess and onFail hide it.
        showFirstProgress();
        networkRequest.get(UrlData.MY_COLLECTION_SHOPS_URL, null, true, new NetworkCallback<ShopsBean>()
        {
            @Override
            protected void onSuccess(ShopsBean bean)
            {
                hideProgress();
                //记录是否有下一页以及wp
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message)
            {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    //上拉加载
    public void requestTreasureMore()
    {

        HashMap<String, String> params = new HashMap<>();
        // The cursor saved from the last successful response selects the next page.
        params.put("wp", wp);
        networkRequest.get(UrlData.MY_COLLECTION_SHOPS_URL, params, true, new NetworkCallback<ShopsBean>()
        {
            @Override
            protected void onSuccess(ShopsBean bean)
            {
                hideProgress();
                wp = bean.getWp();
                isEnd = bean.isIsEnd();
                // false makes the fragment append to its current list instead of replacing it.
                getView().onLoadSuccess(bean, false);
            }

            @Override
            protected void onFail(int code, String message)
            {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * 取消关注店铺
     *
     * @param shopId 店铺ID
     */
    public void cancelFollow(String shopId)
    {
        // Only the shop id is sent; on success the response body is ignored and the view is just
        // told through onUnFollowSuc.
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        showProgress();
        networkRequest.get(UrlName.MALL_SHOP_UNFOLLOW, params,
                true, new NetworkCallback()
                {
                    @Override
                    public void onSuccess(Object response)
                    {
                        hideProgress();
                        getView().onUnFollowSuc();
                    }

                    @Override
                    public void onFail(int code, String message)
                    {
                        hideProgress();
                        getView().onError(code, message);
                    }
                });
    }
}
