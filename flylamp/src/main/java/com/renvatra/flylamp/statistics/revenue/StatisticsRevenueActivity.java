/*
 * Shows a revenue list under three tabs (total, private, distribute), with a sum line above it.
 * onCreate wires the tab views and a pull-to-refresh list, then selects the total tab, and that
 * selection triggers the first load through the presenter. Pull-down reloads the current tab from
 * the start. Pull-up asks the presenter for the next page unless the presenter reports that the
 * end is reached. The presenter answers through onLoadSuccess, which replaces or appends rows and
 * rewrites the sum, or through onError, which only stops the refresh indicator.
 */
package com.renvatra.flylamp.statistics.revenue;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

/**
 * 营收明细页面
 */
public class StatisticsRevenueActivity extends BaseMvpActivity<IStatisticsRevenueView, StatisticsRevenuePresenter>
        implements IStatisticsRevenueView, View.OnClickListener{

    /**
     * Tab codes passed to the presenter to pick the request address; the presenter treats any code
     * other than TYPE_TOTAL or TYPE_DISTRIBUTE as the private one.
     */
    protected static final String TYPE_TOTAL = "1";
    protected static final String TYPE_PRIVATE = "2";
    protected static final String TYPE_DISTRIBUTE = "3";

    private TextView tvTotal;
    private TextView tvPrivate;
    private TextView tvDistribute;
    private TextView tvSum;
    private PtrRecyclerView rvList;

    /**
     * Current tab code; it is null until the first changeSelected call in onCreate, so that call
     * always sees a change and loads.
     */
    private String type;
    private StatisticsRevenueAdapter listAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.dis_statistics_activity_revenue;
    }

    @NonNull
    @Override
    public StatisticsRevenuePresenter createPresenter() {
        return new StatisticsRevenuePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initView();
        initRecyclerView();

        // Must run after initView and initRecyclerView, because changeSelected touches the tab
        // views and the load it starts reports back into rvList and listAdapter.
        changeSelected(TYPE_TOTAL);
    }

    private void initTitle() {
        setTitle("营收明细");
    }

    private void initView() {
        tvTotal = (TextView) findViewById(R.id.tv_total);
        tvTotal.setOnClickListener(this);
        tvPrivate = (TextView) findViewById(R.id.tv_private);
        tvPrivate.setOnClickListener(this);
        // Shown explicitly, whatever visibility the layout gives it.
        tvPrivate.setVisibility(View.VISIBLE);
        tvDistribute = (TextView) findViewById(R.id.tv_distribute);
        tvDistribute.setOnClickListener(this);
        tvSum = (TextView) findViewById(R.id.tv_sum);
    }

    private void initRecyclerView() {
        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // BOTH enables both the pull-down and the pull-up gesture, and each is handled by the
        // listener below.
        rvList.setMode(PtrRecyclerView.Mode.BOTH);
        rvList.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                refreshData();
            }

            @Override
            public void onPullUp() {
                // Once the last page has arrived, the pull-up is still completed so the indicator
                // does not keep spinning.
                if(!presenter.isEnd()) {
                    presenter.loadDataMore(type);
                } else {
                    rvList.refreshComplete();
                }
            }
        });
        listAdapter = new StatisticsRevenueAdapter(this);
        rvList.setAdapter(listAdapter);
    }

    private void refreshData() {
        presenter.loadData(type);
    }

    private void clearSelected() {
        tvTotal.setSelected(false);
        tvPrivate.setSelected(false);
        tvDistribute.setSelected(false);
    }

    /**
     * A tap on the tab already selected does nothing, so no duplicate request is sent. An unknown
     * code falls back to total: changeSelected("9") selects the total tab and loads it.
     */
    private void changeSelected(String type) {
        if(!TextUtils.equals(this.type, type)) {
            this.type = type;
            clearSelected();
            if(TextUtils.equals(type, TYPE_TOTAL)) {
                tvTotal.setSelected(true);
            } else if(TextUtils.equals(type, TYPE_PRIVATE)) {
                tvPrivate.setSelected(true);
            } else if(TextUtils.equals(type, TYPE_DISTRIBUTE)) {
                tvDistribute.setSelected(true);
            } else {
                this.type = TYPE_TOTAL;
                tvTotal.setSelected(true);
            }
            refreshData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(StatisticsRevenueBean response, boolean isRefresh) {
        rvList.refreshComplete();
        // isRefresh is true when the data comes from loadData, so the rows are replaced; it is
        // false when it comes from loadDataMore, so the rows are appended.
        if(isRefresh) {
            listAdapter.setDatas(response);
        } else {
            listAdapter.addDatas(response);
        }

        // Joins sales volume and profit with one space and skips either one when empty. Volume
        // "100" with an empty profit gives "100"; if both are empty the label is cleared.
        String sum = "";
        if(!TextUtils.isEmpty(response.getSalesVolume())) {
            sum += response.getSalesVolume();
        }
        if(!TextUtils.isEmpty(response.getProfit())) {
            sum += (" " + response.getProfit());
        }
        tvSum.setText(sum);
    }

    @Override
    public void onError(int code, String message) {
        // Only stops the refresh indicator; the rows and the sum keep their previous content.
        rvList.refreshComplete();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_total) {
            changeSelected(TYPE_TOTAL);
        } else if(v.getId() == R.id.tv_private) {
            changeSelected(TYPE_PRIVATE);
        } else if(v.getId() == R.id.tv_distribute) {
            changeSelected(TYPE_DISTRIBUTE);
        }
    }

}
