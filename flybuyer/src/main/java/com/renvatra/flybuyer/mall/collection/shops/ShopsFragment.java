/*
 * Hosts the collected-shops list: a pull-to-refresh vertical list backed by ShopsFAdapter and
 * driven by ShopsFPresenter. Pull-down and each onResume request the first page. Pull-up asks for
 * the next page only while the presenter reports more. Results come back through onLoadSuccess,
 * which replaces or appends adapter data, and both success and error stop the refresh indicator.
 */
package com.renvatra.flybuyer.mall.collection.shops;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.widget.PtrRecyclerView;

/**
 * 收藏-店铺
 */

public class ShopsFragment extends BaseMvpFragment<IShopsFView, ShopsFPresenter> implements IShopsFView
{
    private PtrRecyclerView prvShops;

    private ShopsFAdapter adapter;

    private Context context;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_shops;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // initView uses this activity context for the layout manager and the adapter.
        context = getActivity();
    }

    @Override
    protected void initView(View view)
    {
        prvShops = (PtrRecyclerView) view.findViewById(R.id.prv_shops);

        prvShops.setRefreshListener(new PtrRecyclerView.OnRefreshListener()
        {
            @Override
            public void onPullDown()
            {
                presenter.requestShops();

            }

            @Override
            public void onPullUp()
            {
                // Once the last page has loaded, no request is sent, so the indicator is stopped
                // here directly since no callback will stop it.
                if (!presenter.isEnd())
                {
                    presenter.requestTreasureMore();
                }
                else
                {
                    prvShops.refreshComplete();
                }

            }
        });

        LinearLayoutManager llMgr = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        prvShops.setLayoutManager(llMgr);

        adapter = new ShopsFAdapter(context);
        prvShops.setAdapter(adapter);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloads from the first page every time the fragment resumes, so the list shows the
        // current collection after returning to it.
        presenter.requestShops();
    }

    @Override
    public ShopsFPresenter createPresenter()
    {
        return new ShopsFPresenter();
    }

    @Override
    public void onLoadSuccess(ShopsBean bean, boolean isRefresh)
    {
        // Runs before the data change so the pull indicator stops for both refresh and load-more
        // results.
        prvShops.refreshComplete();
        if (isRefresh)
        {
            adapter.setData(bean);
        }
        else
        {
            adapter.addData(bean);

        }
    }

    @Override
    public void onError(int code, String message)
    {
        prvShops.refreshComplete();
    }

    @Override
    public void onUnFollowSuc()
    {

    }
}
