/*
 * Screen that lists one category of rental goods, chosen by the "type" query parameter, with
 * pull-down refresh and pull-up paging. onCreate must call initParameters before initRecyclerView,
 * because the presenter's setUrl decides the view type the adapter receives. Loads go through
 * TypeBuyPresenter, which reports back through onLoadSuccess. isRefresh is true for a first page,
 * which replaces the rows and the title, and false for later pages, which are appended.
 */
package com.renvatra.flybuyer.rent.category;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

public class TypeBuyActivity extends BaseMvpActivity<ICategoryView, TypeBuyPresenter> implements ICategoryView {

    private TypeBuyActivity context;

    /* 数据列表 */
    private PtrRecyclerView rvList;
    private TypeBuyAdapter listAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.rent_activity_category_type_buy;
    }

    @NonNull
    @Override
    public TypeBuyPresenter createPresenter() {
        return new TypeBuyPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParameters();
        initTitle();
        initRecyclerView();

        refreshData();
    }

    private void initParameters() {
        context = this;
        // Sets both the request URL and the row layout type. An unknown type leaves the URL empty
        // and the view type at 0.
        presenter.setUrl(getQueryParameter("type"));
    }

    private void initTitle() {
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
                // After the presenter reports the last page, pulling up only ends the refresh
                // animation instead of requesting more.
                if (!presenter.isEnd()) {
                    presenter.loadDataMore();
                } else {
                    rvList.refreshComplete();
                }
            }
        });
        listAdapter = new TypeBuyAdapter(context);
        // The adapter's view type is fixed here for its lifetime, so setUrl must already have run.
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
        // Ends the refresh indicator for both pull directions before the rows change.
        rvList.refreshComplete();
        if (isRefresh) {
            listAdapter.setDataList(response);
            if (response != null) {
                setTitle(response.getTitle());
            }
        } else {
            listAdapter.addDataList(response);
        }
    }

    @Override
    public void onError(int code, String message) {
        // Only stops the refresh indicator; the rows already shown stay on screen.
        rvList.refreshComplete();
    }
}
