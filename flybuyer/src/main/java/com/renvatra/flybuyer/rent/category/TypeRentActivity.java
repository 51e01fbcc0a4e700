/*
 * Shows one rental category list, choosing its endpoint and row layout from the "type" query
 * parameter, and pages through it with pull-to-refresh. onCreate sets the presenter up first, then
 * builds the list, then loads the first page. The presenter answers through onLoadSuccess or
 * onError, which end the pull indicator and replace or append the adapter's rows.
 */
package com.renvatra.flybuyer.rent.category;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

/**
 * 分类租 - 风格分类、品牌分类、设计师分类、国家分类、系列分类、古董分类、名表分类。
 */

public class TypeRentActivity extends BaseMvpActivity<ICategoryView, TypeRentPresenter> implements ICategoryView {
    private TypeRentActivity context;
    private PtrRecyclerView rvList;
    private TypeRentAdapter listAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.rent_activity_category_type_rent;
    }

    @NonNull
    @Override
    public TypeRentPresenter createPresenter() {
        return new TypeRentPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initParameters must run before initRecyclerView, because the adapter's layout kind is
        // read from the presenter, which sets it in setUrl.
        initParameters();
        initTitle();
        initRecyclerView();
        // Loading starts last so the callbacks find rvList and listAdapter already built.
        refreshData();
    }

    private void initParameters() {
        context = this;
        //type
        String type = getQueryParameter("type");
        presenter.setUrl(type);
    }

    private void initTitle() {
        // The title stays blank until the first refresh delivers one from the response.
        setTitle("");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void initRecyclerView() {
        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        rvList.setMode(PtrRecyclerView.Mode.BOTH);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        rvList.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                refreshData();
            }

            @Override
            public void onPullUp() {
                // At the end of the list no request is made, and refreshComplete just dismisses
                // the pull-up indicator.
                if (!presenter.isEnd()) {
                    presenter.loadDataMore();
                } else {
                    rvList.refreshComplete();
                }
            }
        });
        listAdapter = new TypeRentAdapter(context);
        listAdapter.setViewType(presenter.getViewType());
        rvList.setAdapter(listAdapter);
    }

    private void refreshData() {
        presenter.loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(CategoryBean response, boolean isRefresh) {
        // Ends whichever indicator is showing, pull-down or pull-up.
        rvList.refreshComplete();
        if (isRefresh) {
            // A refresh replaces all rows. A null response empties the list and keeps the current
            // title.
            listAdapter.setDataList(response);
            if (response != null) {
                setTitle(response.getTitle());
            }
        } else {
            // A further page is appended, and the adapter ignores null or empty pages.
            listAdapter.addDataList(response);
        }
    }

    @Override
    public void onError(int code, String message) {
        // Errors only stop the indicator, so rows already shown stay.
        rvList.refreshComplete();
    }

}
