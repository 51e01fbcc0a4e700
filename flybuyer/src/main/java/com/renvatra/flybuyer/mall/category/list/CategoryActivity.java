/*
 * Shows one category as a pull-to-refresh list. onCreate attaches a CategoryAdapter to the
 * PtrRecyclerView, reads cateId from the query parameters and asks CategoryPresenter for the first
 * page. The presenter reports back through onLoadSuccess, where isRefresh true replaces the
 * adapter data and false appends a page, or through onError. Pulling down reloads from the start
 * and pulling up requests the next page, both for the same cateId.
 */
package com.renvatra.flybuyer.mall.category.list;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrRecyclerView;

public class CategoryActivity extends BaseMvpActivity<BaseMvpView<WallBean>, CategoryPresenter>
        implements BaseMvpView<WallBean>, PtrRecyclerView.OnRefreshListener{

    private PtrRecyclerView listView;
    private CategoryAdapter adapter;
    private String cateId;

    @Override
    protected int getLayoutId() {
        return R.layout.mcl_activity_category;
    }

    @NonNull
    @Override
    public CategoryPresenter createPresenter() {
        return new CategoryPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new CategoryAdapter(this);
        listView = (PtrRecyclerView) findViewById(R.id.ptr);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        listView.setRefreshListener(this);

        setTitle("类目");

        // Kept in a field so onPullDown and onPullUp reload the same category that onCreate
        // requested.
        cateId = getQueryParameter("cateId");

        presenter.loadData(cateId);
    }

    @Override
    public void onLoadSuccess(WallBean response, boolean isRefresh) {
        if (isRefresh) {
            adapter.setData(response);
        } else {
            adapter.addData(response);
        }
        adapter.notifyDataSetChanged();
        // Ends the pull animation; onError does the same, so the spinner stops whether the request
        // succeeds or fails.
        listView.refreshComplete();

    }

    @Override
    public void onError(int code, String message) {
        listView.refreshComplete();
        XMToast.makeText(message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPullDown() {
        presenter.loadData(cateId);

    }

    @Override
    public void onPullUp() {
        presenter.loadMore(cateId);

    }
}
