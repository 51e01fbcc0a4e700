/*
 * Shows statistics for one category (visitors, orders or revenue, set through setType before the
 * view is built) as a period selector, a two-line chart, a legend, a row of link entries and a
 * pull-up paged list. initView wires the views, configures the chart and selects the week period,
 * which calls refreshData; that routes by type to the presenter, whose success callbacks replace
 * or append the adapter's rows. The period lives in time, the visible chart series in lineType,
 * and the x-axis labels in the static xValues list, which initChartLine creates and releaseXValues
 * clears and nulls. Tapping a legend item toggles lineType and rebuilds the legend and chart from
 * the stored response.
 */
package com.renvatra.flylamp.statistics.home;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.renvatra.flylamp.R;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class StatisticsFragment extends BaseMvpFragment<IStatisticsView, StatisticsPresenter> implements IStatisticsView, View.OnClickListener {

    protected static final String TAG = "StatisticsFragment";
    /**
     * Period codes compared with TextUtils.equals in changeTime; the presenter turns them into
     * durations of 7, 30 and 90 days.
     */
    protected static final String TIME_WEEK = "1";//最近一周
    protected static final String TIME_MONTH = "2";//最近一月
    protected static final String TIME_SEASON = "3";//最近一季度

    /**
     * Values lineType can take: LINE_1 limits the chart to its first data set and LINE_2 to its
     * second.
     */
    protected static final String LINE_1 = "1";
    protected static final String LINE_2 = "2";
    protected static final String LINE_3 = "3";

    /**
     * Null until changeTime first runs, so the first changeTime call always counts as a change;
     * the adapter's onRefreshData can also overwrite it, which reloads without changing which tab
     * is selected.
     */
    private String time;//最近一周、最近一月、最近一季度
    /**
     * Routes every load and picks which metrics and chart series are read; it must hold one of the
     * StatisticsActivity type constants.
     */
    private String type;//访客统计、订单统计、收益统计
    /**
     * Null means both chart series are shown; otherwise it holds the LINE_* code of the only
     * series shown.
     */
    private String lineType;//线条的折线类型

    private TextView tvWeek;
    private TextView tvMonth;
    private TextView tvSeason;
    private LineChart chartLine;
    private LinearLayout llFunction;
    private LinearLayout llLegend;
    private PtrRecyclerView rvList;

    private StatisticsAdapter listAdapter;
    /**
     * Public and static, so every instance of this fragment shares one list, and each
     * initChartLine call replaces it for all of them.
     */
    public static List<String> xValues;
    private StatisticsBean response;

    /**
     * Must be called before initView, because initRecyclerView passes type to the adapter
     * constructor and the first refreshData routes on it; an unmatched type only produces an error
     * toast.
     */
    protected void setType(String type) {
        this.type = type;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dis_statistics_fragment;
    }

    @Override
    protected void initView(View view) {
        tvWeek = (TextView) view.findViewById(R.id.tv_week);
        tvWeek.setOnClickListener(this);
        tvMonth = (TextView) view.findViewById(R.id.tv_month);
        tvMonth.setOnClickListener(this);
        tvSeason = (TextView) view.findViewById(R.id.tv_season);
        tvSeason.setOnClickListener(this);

        chartLine = (LineChart) view.findViewById(R.id.chart_line);
        llLegend = (LinearLayout) view.findViewById(R.id.ll_legend);
        // Legend and function rows are added in code later, so any children from the layout are
        // dropped first.
        llLegend.removeAllViews();

        llFunction = (LinearLayout) view.findViewById(R.id.ll_function);
        llFunction.removeAllViews();

        initRecyclerView(view);

        // Runs before changeTime so the axis setup and the xValues list already exist when the
        // first load's data arrives.
        initChartLine(getActivity(), chartLine, R.drawable.dis_statistics_bg_chart_line, R.color.statistics_text_desc_light);

        // Since time is still null here, this always selects the week tab and starts the first
        // load.
        changeTime(TIME_WEEK);
    }

    private void initRecyclerView(View view) {
        rvList = (PtrRecyclerView) view.findViewById(R.id.rv_list);
        // Pull-up only: onPullDown is empty, and reloading happens through a period change
        // instead.
        rvList.setMode(PtrRecyclerView.Mode.PULL_UP);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));

        rvList.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
            }

            // Fetches the next page unless the presenter reports the last page; in that case
            // refreshComplete ends the gesture directly, because no load callback will do it.
            @Override
            public void onPullUp() {
                //加载更多
                if (!presenter.isEnd()) {
                    loadDataMore();
                } else {
                    rvList.refreshComplete();
                }
            }
        });

        // Reads type here, which is why setType has to come first.
        listAdapter = new StatisticsAdapter(getActivity(), type);
        listAdapter.setOnClickChildListener(new StatisticsAdapter.OnClickChildListener() {
            @Override
            public void onRefreshData(String time) {
                // Changes the period without touching the tab selection, then reloads.
                StatisticsFragment.this.time = time;
                refreshData();
            }
        });

        rvList.setAdapter(listAdapter);
    }

    @Override
    public StatisticsPresenter createPresenter() {
        return new StatisticsPresenter();
    }

    /**
     * Dragging is allowed but scaling is off. The left axis stays enabled yet draws no line,
     * labels or grid, and its minimum of 0 anchors the y values to the baseline. The x axis sits
     * at the bottom with white grid lines and labels, and granularity 1 gives one label per
     * integer index, matching the Entry x values 0 to n-1 that refreshChartLine builds.
     */
    private void initChartLine(Context context, LineChart chartLine, int bgDrawable, int textColor) {
        xValues = new ArrayList<>();

        // enable touch gestures
        chartLine.setTouchEnabled(true);

        chartLine.setDragEnabled(true);
        chartLine.setScaleEnabled(false);
        chartLine.setBackgroundResource(bgDrawable);

        // if disabled, scaling can be done on x- and y-axis separately
        chartLine.setPinchZoom(false);

        chartLine.setDrawBorders(false);

        chartLine.setDrawGridBackground(false);
        // disable the drawing of gridlines
        chartLine.getAxisLeft().setDrawGridLines(false);

        chartLine.getLegend().setEnabled(false);

        chartLine.getAxisRight().setEnabled(false);//隐藏右侧刻度线
        chartLine.getAxisLeft().setEnabled(true);//启用左侧坐标轴
        chartLine.getAxisLeft().setDrawAxisLine(false);//不渲染左侧刻度线
        chartLine.getAxisLeft().setDrawLabels(false);//不显示左侧刻度标签
        chartLine.getAxisLeft().setDrawZeroLine(false);//不渲染零点刻度线
        chartLine.getAxisLeft().setZeroLineColor(Color.WHITE);
        chartLine.getAxisLeft().setAxisMinimum(0f);

        chartLine.getXAxis().setEnabled(true);
        chartLine.getXAxis().setDrawAxisLine(true);
        chartLine.getXAxis().setDrawGridLines(true);//渲染格网线
        chartLine.getXAxis().setAxisLineColor(context.getResources().getColor(textColor));//x轴线颜色
        chartLine.getXAxis().setGridColor(Color.WHITE);//网格线颜色
        chartLine.getXAxis().setTextColor(Color.WHITE);

        chartLine.getDescription().setEnabled(false);

        //四周留白
        chartLine.setExtraOffsets(24f, -16f, 24f, 16f);

        XAxis xAxis = chartLine.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setXOffset(-16f);
        xAxis.setSpaceMin(1f);
        xAxis.setTextSize(10f);
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
    }

    /**
     * Existing data sets are emptied but kept, so the old lines disappear while the request runs
     * and refreshChartLine can later reuse the sets through setValues. The request then goes to
     * the presenter method for the current type, or an error toast is shown for an unknown type.
     */
    protected void refreshData() {
        if (chartLine.getData() != null && chartLine.getData().getDataSetCount() > 0) {
            chartLine.getData().clearValues();
        }
        if (TextUtils.equals(type, StatisticsActivity.TYPE_VISITOR)) {
            presenter.loadVisitor(time);
        } else if (TextUtils.equals(type, StatisticsActivity.TYPE_ORDER)) {
            presenter.loadOrder(time);
        } else if (TextUtils.equals(type, StatisticsActivity.TYPE_REVENUE)) {
            presenter.loadRevenue(time);
        } else {
            XMToast.makeText("未知错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only visitor and order stats page. Revenue and unknown types end the pull at once and show
     * the error toast, because no further request will end it.
     */
    protected void loadDataMore() {
        if (TextUtils.equals(type, StatisticsActivity.TYPE_VISITOR)) {
            presenter.loadVisitorMore();
        } else if (TextUtils.equals(type, StatisticsActivity.TYPE_ORDER)) {
            presenter.loadOrderMore();
        } else {
            rvList.refreshComplete();
            XMToast.makeText("未知错误", Toast.LENGTH_SHORT).show();
        }
    }

    private void clearSelectedTime() {
        tvWeek.setSelected(false);
        tvMonth.setSelected(false);
        tvSeason.setSelected(false);
    }

    /**
     * Reselecting the active period does nothing, so tapping the current tab does not reload. An
     * unknown code falls back to the week: changeTime("5") while time is "2" sets time to "1",
     * selects the week tab and reloads.
     */
    protected void changeTime(String selectedTime) {
        if (!TextUtils.equals(selectedTime, time)) {
            clearSelectedTime();
            time = selectedTime;
            if (TextUtils.equals(selectedTime, TIME_WEEK)) {
                tvWeek.setSelected(true);
            } else if (TextUtils.equals(selectedTime, TIME_MONTH)) {
                tvMonth.setSelected(true);
            } else if (TextUtils.equals(selectedTime, TIME_SEASON)) {
                tvSeason.setSelected(true);
            } else {
                time = TIME_WEEK;
                tvWeek.setSelected(true);
            }
            refreshData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View v) {
        // Maps each period tab id to its period code.
        if (v.getId() == R.id.tv_week) {
            changeTime(TIME_WEEK);
        } else if (v.getId() == R.id.tv_month) {
            changeTime(TIME_MONTH);
        } else if (v.getId() == R.id.tv_season) {
            changeTime(TIME_SEASON);
        }
    }

    /**
     * refreshComplete runs first to end any pull in progress. isRefresh is true for a first-page
     * load, which replaces the rows, and false for loadVisitorMore, which appends them.
     */
    @Override
    public void onLoadVisitorSuc(StatisticsBean response, boolean isRefresh) {
        rvList.refreshComplete();

        if (isRefresh) {
            listAdapter.setDatas(response);
        } else {
            listAdapter.addDatas(response);
        }
    }

    /**
     * Rebuilds two legend items from the stored response: paid and delivered for orders, total and
     * distribute for revenue, uv and pv otherwise. It returns with an empty legend when the
     * response, or the metric object for the current type, is null. The first item always carries
     * LINE_1 and the second LINE_2, matching the chart's series order.
     */
    private void refreshLegend() {
        llLegend.removeAllViews();

        if (response == null) {
            return;
        }

        if (TextUtils.equals(type, StatisticsActivity.TYPE_ORDER)) { //订单
            if (response.getOrderMetric() == null) {
                return;
            }
            llLegend.addView(legendView(LINE_1, response.getOrderMetric().getPaid(), R.drawable.dis_statistics_ic_legend_red, "付款订单"));
            llLegend.addView(legendView(LINE_2, response.getOrderMetric().getDelivered(), R.drawable.dis_statistics_ic_legend_blue, "发货订单"));
        } else if (TextUtils.equals(type, StatisticsActivity.TYPE_REVENUE)) { //收益
            if (response.getEarningMetric() == null) {
                return;
            }
            llLegend.addView(legendView(LINE_1, response.getEarningMetric().getTotal(), R.drawable.dis_statistics_ic_legend_red, "总销售额"));
            llLegend.addView(legendView(LINE_2, response.getEarningMetric().getDistribute(), R.drawable.dis_statistics_ic_legend_blue, "分销商品"));
        } else {//访客流量
            if (response.getVisitorMetric() == null) {
                return;
            }
            llLegend.addView(legendView(LINE_1, response.getVisitorMetric().getUv(), R.drawable.dis_statistics_ic_legend_red, "访客人数"));
            llLegend.addView(legendView(LINE_2, response.getVisitorMetric().getPv(), R.drawable.dis_statistics_ic_legend_blue, "浏览次数"));
        }
    }

    /**
     * Each item is half the screen width, so two items fill one row. Tapping an item empties the
     * chart values and toggles lineType: tapping the isolated line again sets it back to null, so
     * both lines show, and tapping the other item isolates that one. The legend is then rebuilt so
     * the selection updates, and the chart is redrawn.
     */
    private View legendView(final String lineType, String title, final int legendRes, final String desc) {
        int screenWidth = ScreenUtils.instance(getActivity()).getScreenWidth();
        int width = screenWidth / 2;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        View viewLegend = LayoutInflater.from(getActivity()).inflate(R.layout.dis_statistics_item_legend, null);
        LinearLayout llItem = (LinearLayout) viewLegend.findViewById(R.id.ll_item);
        llItem.setLayoutParams(lp);
        TextView tvTitle = (TextView) viewLegend.findViewById(R.id.tv_title);
        ImageView ivLegend = (ImageView) viewLegend.findViewById(R.id.iv_legend);
        TextView tvDesc = (TextView) viewLegend.findViewById(R.id.tv_desc);

        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chartLine.getData() != null && chartLine.getData().getDataSetCount() > 0) {
                    chartLine.getData().clearValues();
                }
                if (TextUtils.equals(lineType, StatisticsFragment.this.lineType)) {
                    StatisticsFragment.this.lineType = null;//显示所有折线
                } else {
                    StatisticsFragment.this.lineType = lineType;//显示当前单条折线
                }
                refreshLegend();
                refreshChartLine(response);
                Log.d(TAG, "legendView===this.lineType=" + StatisticsFragment.this.lineType + ",lineType=" + lineType);
            }
        });

        // Marks the item whose line is currently isolated; while lineType is null, no item is
        // selected.
        if (TextUtils.equals(this.lineType, lineType)) {
            llItem.setSelected(true);
        } else {
            llItem.setSelected(false);
        }

        tvTitle.setText(title);
        ivLegend.setImageResource(legendRes);
        tvDesc.setText(desc);
        return viewLegend;
    }

    /**
     * Adds one row per list entry, showing its name. The divider is hidden on the first row, so
     * dividers appear only between rows. The link is copied into a final local for each row, so
     * each listener opens its own entry's link through UriDispatcherUtil.
     */
    private void refreshFunction() {
        llFunction.removeAllViews();

        if (response == null || response.getList() == null) {
            return;
        }

        for (int i = 0; i < response.getList().size(); i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dis_statistics_item_linear, null);

            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            View viewLine = view.findViewById(R.id.view_line);

            tvName.setText(response.getList().get(i).getName());
            if (i == 0) {
                viewLine.setVisibility(View.INVISIBLE);
            } else {
                viewLine.setVisibility(View.VISIBLE);
            }

            final String link = response.getList().get(i).getLink();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcherUtil.jump(getActivity(), link);
                }
            });

            llFunction.addView(view);
        }
    }

    /**
     * xValues is cleared before the null checks, so a response without x values leaves no labels.
     * The static list must be non-null here, which holds only between initChartLine and
     * releaseXValues.
     */
    private void refreshChartLine(StatisticsBean response) {
        xValues.clear();
        if (response == null
                || response.getChart() == null
                || response.getChart().getX() == null
                || response.getChart().getX().getValues() == null) {
            return;
        }

        xValues.addAll(response.getChart().getX().getValues());
        // One label per x value, for example 7 labels for a week's data.
        chartLine.getXAxis().setLabelCount(response.getChart().getX().getValues().size());

        ArrayList<Entry> yValues1 = new ArrayList<>();
        ArrayList<Entry> yValues2 = new ArrayList<>();

        // Visitor and revenue data feed total into series 1 and distribute into series 2; order
        // data uses paid and delivered instead. Each Entry's x is its index j, so the k-th y value
        // lines up with the k-th label. A null or empty source list leaves that series empty.
        if (TextUtils.equals(type, StatisticsActivity.TYPE_VISITOR) || TextUtils.equals(type, StatisticsActivity.TYPE_REVENUE)) { //访客流量、收益
            if (response.getChart().getTotal() != null && !response.getChart().getTotal().isEmpty()) {
                for (int j = 0; j < response.getChart().getTotal().size(); j++) {
                    yValues1.add(new Entry(j, response.getChart().getTotal().get(j)));
                }
            }
            if (response.getChart().getDistribute() != null && !response.getChart().getDistribute().isEmpty()) {
                for (int j = 0; j < response.getChart().getDistribute().size(); j++) {
                    yValues2.add(new Entry(j, response.getChart().getDistribute().get(j)));
                }
            }
        }
        if (TextUtils.equals(type, StatisticsActivity.TYPE_ORDER)) { //订单
            if (response.getChart().getPaid() != null && !response.getChart().getPaid().isEmpty()) {
                for (int j = 0; j < response.getChart().getPaid().size(); j++) {
                    yValues1.add(new Entry(j, response.getChart().getPaid().get(j)));
                }
            }
            if (response.getChart().getDelivered() != null && !response.getChart().getDelivered().isEmpty()) {
                for (int j = 0; j < response.getChart().getDelivered().size(); j++) {
                    yValues2.add(new Entry(j, response.getChart().getDelivered().get(j)));
                }
            }
        }

        XAxisValueFormat xAxisValueFormat = new XAxisValueFormat();
        chartLine.getXAxis().setValueFormatter(xAxisValueFormat);

        // When data already exists, the existing sets get the new values and are redrawn, and no
        // new sets are built.
        if (chartLine.getData() != null && chartLine.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) chartLine.getData().getDataSetByIndex(0);
            set1.setValues(yValues1);

            // The data holds just one set when lineType isolated a line at the time it was
            // created, so set2 is updated only if present.
            if (chartLine.getData().getDataSetCount() > 1) {
                LineDataSet set2 = (LineDataSet) chartLine.getData().getDataSetByIndex(1);
                set2.setValues(yValues2);
            }

            chartLine.getData().notifyDataChanged();
            chartLine.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(yValues1, "DataSet 1");
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(Color.WHITE);
            set1.setCircleColor(Color.WHITE);
            set1.setLineWidth(1f);
            set1.setCircleRadius(2f);
            set1.setFillAlpha(65);
            set1.setFillColor(ColorTemplate.getHoloBlue());
            set1.setHighLightColor(Color.rgb(255, 255, 255));
            set1.setDrawCircleHole(true);
            set1.setHighlightEnabled(false);
            set1.setCircleColorHole(Color.RED);

            // create a dataset and give it a type
            LineDataSet set2 = new LineDataSet(yValues2, "DataSet 2");
            set2.setAxisDependency(YAxis.AxisDependency.LEFT);
            set2.setColor(Color.WHITE);
            set2.setCircleColor(Color.WHITE);
            set2.setLineWidth(1f);
            set2.setCircleRadius(2f);
            set2.setFillAlpha(65);
            set2.setFillColor(ColorTemplate.getHoloBlue());
            set2.setHighLightColor(Color.rgb(255, 255, 255));
            set2.setDrawCircleHole(true);
            set2.setHighlightEnabled(false);
            set2.setCircleColorHole(Color.BLUE);

            // create a data object with the data sets
            LineData data = new LineData(set1, set2);//全部显示

            // lineType decides which sets go into the data: LINE_1 keeps only set1, LINE_2 only
            // set2, and null keeps both.
            if (TextUtils.equals(this.lineType, LINE_1)) {
                data = new LineData(set1);//显示第一根折线
            } else if (TextUtils.equals(this.lineType, LINE_2)) {
                data = new LineData(set2);//显示第二根折线
            }

            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(9f);
            data.setDrawValues(false);

            Log.d(TAG, "LineData===this.lineType=" + this.lineType);
            // set data
            chartLine.setData(data);
            // Fixes the visible window at 6 x units, so longer ranges such as 30 days scroll by
            // dragging.
            chartLine.setVisibleXRange(6, 6);
            chartLine.invalidate();
        }
    }

    @Override
    public void onLoadOrderSuc(StatisticsBean response, boolean isRefresh) {
        rvList.refreshComplete();

        if (isRefresh) {
            listAdapter.setDatas(response);
        } else {
            listAdapter.addDatas(response);
        }
    }

    /**
     * Revenue has no paging, so each result replaces the rows.
     */
    @Override
    public void onLoadRevenueSuc(StatisticsBean response) {
        rvList.refreshComplete();

        listAdapter.setDatas(response);
    }

    @Override
    public void onLoadSuccess(Object data, boolean isRefresh) {
    }

    /**
     * Only ends the pull state; no message is shown here.
     */
    @Override
    public void onError(int code, String message) {
        rvList.refreshComplete();

    }

    /**
     * Clears and nulls the shared list, so initChartLine has to run again before refreshChartLine
     * can use it. Resetting time to null means the next changeTime always reloads.
     */
    public void releaseXValues() {
        if (xValues != null) {
            xValues.clear();
            xValues = null;
        }

        time = null;
        type = null;
        lineType = null;
    }
}
