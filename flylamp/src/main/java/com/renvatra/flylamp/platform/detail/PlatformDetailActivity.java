/*
 * Shows one platform's goods in a pull-to-refresh list. onCreate reads the platformId query
 * parameter, wires up the list and starts the first load, and the presenter answers through
 * onLoadSuccess or onError. A pull-down reloads from the first page with the same platformId. A
 * pull-up asks for the next page unless the presenter reports the end. Both callbacks end the
 * refresh animation first, so any answer stops the spinner.
 */
package com.renvatra.flylamp.platform.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.renvatra.flylamp.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

/**
 * 平台商品—页面: the goods of one platform (zbhdis://platformDetail?platformId=), titled with its
 * name; pull down reloads, pull up pages.
 */
public class PlatformDetailActivity extends BaseMvpActivity<IPlatformDetailView, PlatformDetailPresenter>
        implements IPlatformDetailView {

    private String platformId;
    private PtrRecyclerView rvList;
    private View llListNull;
    private PlatformDetailAdapter listAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.platform_activity_detail;
    }

    @NonNull
    @Override
    public PlatformDetailPresenter createPresenter() {
        return new PlatformDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("平台商品");
        platformId = getQueryParameter("platformId");
        llListNull = findViewById(R.id.ll_list_null);
        // Hidden until a refresh answer shows the list is empty.
        llListNull.setVisibility(View.GONE);
        rvList = findView(R.id.rv_list);
        rvList.setMode(PtrRecyclerView.Mode.BOTH);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.loadData(platformId);
            }

            @Override
            public void onPullUp() {
                if (!presenter.isEnd()) {
                    presenter.loadDataMore();
                } else {
                    // Without this the pull-up spinner would keep showing, because no load is
                    // started that could end it.
                    rvList.refreshComplete();
                }
            }
        });
        listAdapter = new PlatformDetailAdapter(this);
        rvList.setAdapter(listAdapter);
        presenter.loadData(platformId);
    }

    @Override
    public void onLoadSuccess(PlatformDetailBean response, boolean isRefresh) {
        rvList.refreshComplete();
        // Runs before the null check below, so a refresh with a null response still clears the old
        // rows in the adapter.
        listAdapter.setDataList(response, isRefresh);
        // The title and the empty view change only on a refresh; a further page, even an empty
        // one, leaves both as they are.
        if (isRefresh && response != null) {
            if (!TextUtils.isEmpty(response.getName())) {
                setTitle(response.getName());
            }
            llListNull.setVisibility(response.getList() == null || response.getList().isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onError(int code, String message) {
        rvList.refreshComplete();
    }
}
