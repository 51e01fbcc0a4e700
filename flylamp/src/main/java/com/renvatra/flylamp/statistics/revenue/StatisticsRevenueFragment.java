/*
 * Fragment form of the revenue screen that uses the same presenter and view contract as the
 * activity. It sets its layout, but its list setup and both view callbacks have empty bodies, so
 * it shows only that layout.
 */
package com.renvatra.flylamp.statistics.revenue;

import android.view.View;

import com.renvatra.flylamp.R;
import com.jalrodex.common.fragment.BaseMvpFragment;

public class StatisticsRevenueFragment extends BaseMvpFragment<IStatisticsRevenueView, StatisticsRevenuePresenter>
        implements IStatisticsRevenueView {

    @Override
    protected int getLayoutId() {
        return R.layout.dis_statistics_fragment_revenue;
    }

    @Override
    public StatisticsRevenuePresenter createPresenter() {
        return new StatisticsRevenuePresenter();
    }

    @Override
    protected void initView(View rootView) {
        initRecyclerView();
    }

    private void initRecyclerView() {

    }

    /**
     * Results delivered here are not displayed.
     */
    @Override
    public void onLoadSuccess(StatisticsRevenueBean response, boolean isRefresh) {

    }

    @Override
    public void onError(int code, String message) {

    }

}
