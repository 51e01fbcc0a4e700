/*
 * Shows the rental items of one category in a two-column staggered grid, with pull-down refresh
 * and pull-up paging. The "type" query parameter picks the presenter's endpoint, and "categoryId"
 * is passed on every load. Both view callbacks end the list's refresh state. The title is empty at
 * first and is taken from the first page that arrives.
 */
package com.renvatra.flybuyer.rent.wall;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

/**
 * 租穿墙 租赁
 */

public class TypeRentActivity extends BaseMvpActivity<IWallView, TypeRentPresenter> implements IWallView {
    private TypeRentActivity context;
    private PtrRecyclerView rvList;

    private TypeRentAdapter listAdapter;

    private String categoryId;

    @Override
    protected int getLayoutId() {
        return R.layout.rent_activity_wall_type_rent;
    }

    @NonNull
    @Override
    public TypeRentPresenter createPresenter() {
        return new TypeRentPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initParameters must run first, because loads use the URL it sets. The list and adapter
        // must exist before refreshData, because onLoadSuccess and onError use them.
        initParameters();
        initTitle();
        initRecyclerView();
        refreshData();
    }

    private void initParameters() {
        context = this;
        categoryId = getQueryParameter("categoryId");
        presenter.setUrl(getQueryParameter("type"));
    }

    private void initTitle() {
        setTitle("");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void initRecyclerView() {
        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        rvList.setMode(PtrRecyclerView.Mode.BOTH);
        rvList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rvList.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                refreshData();
            }

            @Override
            public void onPullUp() {
                // At the last page no request is made; the refresh state is ended here instead, so
                // the pull-up does not stay pending.
                if (!presenter.isEnd()) {
                    presenter.loadDataMore(categoryId);
                } else {
                    rvList.refreshComplete();
                }
            }
        });
        listAdapter = new TypeRentAdapter(context);
        rvList.setAdapter(listAdapter);
    }

    private void refreshData() {
        presenter.loadData(categoryId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(WallBean response, boolean isFirst) {
        // The refresh state is ended on every success. A first page replaces the adapter's list
        // and may set the title; a later page is appended.
        rvList.refreshComplete();
        if (isFirst) {
            // 第一次加载
            listAdapter.setDataList(response);
            if (response != null) {
                setTitle(response.getTitle());
            }
        } else {
            listAdapter.addDataList(response);
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        // Only stops the refresh state; the current items stay on screen.
        rvList.refreshComplete();
    }

}
