/*
 * Shows order statistics as a two-line chart with a tappable legend and a list of link rows, for a
 * period picked from the week, month or season tabs. changeTime records the period and calls
 * refreshData, which clears the chart values and asks the presenter to load; the presenter answers
 * through onLoadOrderSuc, which stores the response and rebuilds the chart, legend and link rows
 * from it. The host must call setType before the view is built, because refreshChartLine and
 * refreshLegend choose their series by type. lineType, toggled by legend taps, decides whether
 * both lines or only one are drawn when a new LineData is built.
 */
package com.renvatra.flylamp.statistics.order;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

public class StatisticsOrderFragment extends BaseMvpFragment<IStatisticsOrderView, StatisticsOrderPresenter> implements IStatisticsOrderView, View.OnClickListener {
    private static final String TAG = "StatisticsFragment";
    /**
     * Period codes; the presenter turns them into a duration of 7, 30 or 90 days.
     */
    protected static final String TIME_WEEK = "1";
    protected static final String TIME_MONTH = "2";
    protected static final String TIME_SEASON = "3";
    /**
     * Null until setType is called; a value that is none of the activity's type codes leaves both
     * series empty in refreshChartLine.
     */
    private String type;
    private String time;
    protected void setType(String type) {
        this.type = type;
    }
    private LineChart chartLine;
    private StatisticsOrderBean response;
    private TextView tvWeek;
    private TextView tvMonth;
    private TextView tvSeason;
    private LinearLayout llLegend;
    private LinearLayout llFunction;
    /**
     * LINE_1 is the legend id for the first data set (paid orders) and LINE_2 for the second
     * (delivered orders).
     */
    private static final String LINE_1 = "1";
    private static final String LINE_2 = "2";
    private static final String LINE_3 = "3";
    /**
     * Null means both lines are drawn; LINE_1 or LINE_2 means only that line is drawn.
     */
    private String lineType;
    /**
     * Public and static, so every instance shares one list; initChartLine recreates it,
     * refreshChartLine refills it with the x labels, and releaseXValues sets it to null.
     */
    public static List<String> xValues;

    @Override
    protected int getLayoutId() {
        return R.layout.dis_statistics_fragment_order;
    }

    @Override
    protected void initView(View baseView) {
        tvWeek = (TextView) baseView.findViewById(R.id.tv_week);
        tvWeek.setOnClickListener(this);
        tvMonth = (TextView) baseView.findViewById(R.id.tv_month);
        tvMonth.setOnClickListener(this);
        tvSeason = (TextView) baseView.findViewById(R.id.tv_season);
        tvSeason.setOnClickListener(this);
        chartLine = (LineChart) baseView.findViewById(R.id.chart_line);
        llLegend = (LinearLayout) baseView.findViewById(R.id.ll_legend);
        // The legend and link containers are emptied here and refilled only after data arrives.
        llLegend.removeAllViews();
        llFunction = (LinearLayout) baseView.findViewById(R.id.ll_function);
        llFunction.removeAllViews();
        // The chart is configured before changeTime, because the load that changeTime starts ends
        // by drawing into it.
        initChartLine(getActivity(), chartLine, R.drawable.dis_statistics_bg_chart_line, R.color.statistics_text_desc_light);
        // this.time is still null at this point, so this call always selects the week tab and
        // starts a load.
        changeTime(TIME_WEEK);
    }

    @Override
    public StatisticsOrderPresenter createPresenter() {
        return new StatisticsOrderPresenter();
    }

    private void initChartLine(Context avtivityCont, LineChart chartLine, int bgDrawable, int colorText) {
        // A new list is made each time the view is built, replacing any list left by an earlier
        // instance.
        xValues=new ArrayList<>();
        //折线图表初始化
        chartLine.setTouchEnabled(true);
        //设置是否可以拖动
        chartLine.setDragEnabled(true);
        //设置是否可以缩放
        chartLine.setScaleEnabled(false);
        //绘制的背景
        chartLine.setBackgroundResource(bgDrawable);
        //设置x、y轴能否同时缩放。默认是否
        chartLine.setPinchZoom(false);
        chartLine.setDrawBorders(false);
        chartLine.setDrawGridBackground(false);
        chartLine.getLegend().setEnabled(false);
        chartLine.getAxisRight().setEnabled(false);
        chartLine.getAxisLeft().setEnabled(true);
        chartLine.getAxisLeft().setDrawAxisLine(false);
        chartLine.getAxisLeft().setDrawLabels(false);
        chartLine.getAxisLeft().setDrawZeroLine(false);
        chartLine.getAxisLeft().setZeroLineColor(Color.WHITE);
        // The y axis starts at zero, so non-negative counts are drawn from the bottom of the
        // chart.
        chartLine.getAxisLeft().setAxisMinimum(0f);
        chartLine.getAxisLeft().setDrawGridLines(false);
        chartLine.getXAxis().setEnabled(true);
        chartLine.getXAxis().setDrawAxisLine(true);
        chartLine.getXAxis().setDrawGridLines(true);
        chartLine.getXAxis().setAxisLineColor(avtivityCont.getResources().getColor(colorText));
        chartLine.getXAxis().setGridColor(Color.WHITE);
        chartLine.getXAxis().setTextColor(Color.WHITE);
        chartLine.getDescription().setEnabled(false);
        //图表四周的额外偏移
        chartLine.setExtraOffsets(24, -16, 24, 16);
        XAxis xAxis = chartLine.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setXOffset(-16);
        // One x unit of space is added before the first point, so it does not sit against the left
        // edge.
        xAxis.setSpaceMin(1);
        xAxis.setTextSize(10f);
        // Axis minimum 0 and granularity 1 match the entries, whose x is the list index j, so each
        // label sits under one point.
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);//倍数

    }

    protected void refreshData() {
        // clearValues empties the existing data sets but keeps them, so the old points are gone
        // while the new load is pending and refreshChartLine later refills the same sets.
        if (chartLine.getData() != null && chartLine.getData().getDataSetCount() > 0) {
            chartLine.getData().clearValues();
        }
        presenter.loadOrder(time);
    }

    private void clearSelectedTime() {
        tvWeek.setSelected(false);
        tvMonth.setSelected(false);
        tvSeason.setSelected(false);
    }

    /**
     * The same code twice is a no-op; an unknown code falls back to week.
     */
    protected void changeTime(String time) {
        if (!TextUtils.equals(time, this.time)) {
            clearSelectedTime();
            this.time = time;
            if (TextUtils.equals(this.time, TIME_WEEK)) {
                tvWeek.setSelected(true);
            } else if (TextUtils.equals(this.time, TIME_MONTH)) {
                tvMonth.setSelected(true);
            } else if (TextUtils.equals(this.time, TIME_SEASON)) {
                tvSeason.setSelected(true);
            } else {
                // For example, changeTime("9") stores TIME_WEEK, selects the week tab and loads
                // the week data.
                this.time = TIME_WEEK;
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
        if (v.getId() == R.id.tv_week) {
            changeTime(TIME_WEEK);
        } else if (v.getId() == R.id.tv_month) {
            changeTime(TIME_MONTH);
        } else if (v.getId() == R.id.tv_season) {
            changeTime(TIME_SEASON);
        }
    }

    /**
     * Rebuilt after every load and every legend tap so each item's selected state follows
     * lineType; items appear only for the order type when the response carries an order metric.
     */
    private void refreshLegend() {
        llLegend.removeAllViews();
        if (this.response != null) {
            if(TextUtils.equals(type,StatisticsOrderActivity.TYPE_ORDER)&&response.getOrderMetric()!=null){
                llLegend.addView(legendView(LINE_1, response.getOrderMetric().getPaid(), R.drawable.dis_statistics_ic_legend_red, "付款订单"));
                llLegend.addView(legendView(LINE_2, response.getOrderMetric().getDelivered(), R.drawable.dis_statistics_ic_legend_blue, "发货订单"));
            }
        }
    }

    /**
     * Each item is half the screen width, so the two legend items share one row.
     */
    private View legendView(final String lineType, String title, int legend, String desc) {
        int screenWidth= ScreenUtils.instance(getActivity()).getScreenWidth();
        int itemWidth=screenWidth/2;//每行两项
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(itemWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
        View viewLegend = LayoutInflater.from(getActivity()).inflate(R.layout.dis_statistics_item_legend, null);
        LinearLayout llItem = (LinearLayout) viewLegend.findViewById(R.id.ll_item);
        llItem.setLayoutParams(layoutParams);
        TextView tvTitle = (TextView) viewLegend.findViewById(R.id.tv_title);
        ImageView ivLegend = (ImageView) viewLegend.findViewById(R.id.iv_legend);
        TextView tvDesc = (TextView) viewLegend.findViewById(R.id.tv_desc);
        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap clears the chart values, toggles lineType (tapping the selected item again
                // sets it back to null, meaning both lines), rebuilds the legend to move the
                // selection, and redraws.
                if (chartLine.getData() != null && chartLine.getData().getDataSetCount() > 0) {
                    chartLine.getData().clearValues();
                }
                if (TextUtils.equals(StatisticsOrderFragment.this.lineType, lineType)) {
                    StatisticsOrderFragment.this.lineType = null;
                } else {
                    StatisticsOrderFragment.this.lineType = lineType;
                }
                refreshLegend();
                // refreshChartLine refills whichever data sets the current LineData holds;
                // lineType is read only when it builds a new LineData.
                refreshChartLine(response);
                Log.d("StatisticsFragment", "legendView===this.lineType=" + StatisticsOrderFragment.this.lineType + ",lineType=" + lineType);
            }
        });
        if (TextUtils.equals(this.lineType, lineType)) {
            llItem.setSelected(true);
        } else {
            llItem.setSelected(false);
        }
        tvTitle.setText(title);
        ivLegend.setImageResource(legend);
        tvDesc.setText(desc);
        return viewLegend;
    }

    /**
     * Adds one row per list item, with the divider hidden on the first row so dividers only appear
     * between rows; tapping a row opens its link through UriDispatcherUtil.
     */
    private void refreshFunction() {
        llFunction.removeAllViews();
        if (response != null && response.getList() != null) {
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
                // Copied into a final local so the click listener below can capture this row's
                // link.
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
    }

    /**
     * Draws nothing unless the response, its chart and the x values are all present. The x labels
     * go into xValues and set the label count. Series one and two come from total and distribute
     * for the visitor or revenue type, and from paid and delivered for the order type. Each
     * point's x is its index, so paid [3, 5] becomes (0, 3) and (1, 5).
     */
    private void refreshChartLine(StatisticsOrderBean response) {
        // Cleared first so labels from an earlier response never remain, even when this response
        // has no x values.
        xValues.clear();
        if (response != null) {
            if (response.getChart() != null) {
                if (response.getChart().getX() != null && response.getChart().getX().getValues() != null) {
                    xValues.addAll(response.getChart().getX().getValues());
                    chartLine.getXAxis().setLabelCount(response.getChart().getX().getValues().size());
                    ArrayList<Entry> yValues1 = new ArrayList<>();
                    ArrayList<Entry> yValues2 = new ArrayList<>();
                    if (TextUtils.equals(type, StatisticsOrderActivity.TYPE_VISITOR) || TextUtils.equals(type, StatisticsOrderActivity.TYPE_REVENUE)) {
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
                    if (TextUtils.equals(type, StatisticsOrderActivity.TYPE_ORDER)) {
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
                    // Once the chart has data sets, they are refilled in place: index 0 gets
                    // series one and, if present, index 1 gets series two. Notifying both the data
                    // and the chart makes the chart recompute its ranges before redrawing.
                    if (chartLine.getData() != null && chartLine.getData().getDataSetCount() > 0) {
                        LineDataSet set1 = (LineDataSet) chartLine.getData().getDataSetByIndex(0);
                        set1.setValues(yValues1);
                        if (chartLine.getData().getDataSetCount() > 1) {
                            LineDataSet set2 = (LineDataSet) chartLine.getData().getDataSetByIndex(1);
                            set2.setValues(yValues2);
                        }
                        chartLine.getData().notifyDataChanged();
                        chartLine.notifyDataSetChanged();
                    } else {
                        // First build: both sets get the same white line style and differ only in
                        // their circle hole colour, red or blue; lineType then decides whether the
                        // LineData holds only set1, only set2, or both.
                        LineDataSet set1;
                        set1 = new LineDataSet(yValues1, "DataSet 1");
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
                        LineData data = new LineData(set1, set2);
                        if (TextUtils.equals(lineType, LINE_1)) {
                            data = new LineData(set1);
                        } else if (TextUtils.equals(lineType, LINE_2)) {
                            data = new LineData(set2);
                        }
                        data.setValueTextColor(Color.WHITE);
                        data.setValueTextSize(9f);
                        data.setDrawValues(false);
                        Log.d("StatisticsFragment", "LineData===this.lineType=" + lineType);
                        chartLine.setData(data);
                        // Six x units are visible at a time, so the 30 or 90 points of a month or
                        // season are reached by dragging, since dragging is enabled and scaling is
                        // not in initChartLine.
                        chartLine.setVisibleXRange(6, 6);
                        chartLine.invalidate();
                    }
                }
            }
        }
    }

    @Override
    public void onLoadOrderSuc(StatisticsOrderBean response) {
        // The response is stored first because refreshLegend and refreshFunction read the field,
        // not the parameter.
        this.response = response;
        refreshChartLine(response);
        refreshLegend();
        refreshFunction();
    }

    /**
     * Left empty, so this callback has no effect on the screen.
     */
    @Override
    public void onLoadSuccess(Object data, boolean isCache) {

    }

    /**
     * Left empty: after a failed load the cleared chart and the previous legend and link rows stay
     * as they were.
     */
    @Override
    public void onError(int code, String msg) {

    }

    /**
     * Called by the activity before it removes the fragment; xValues then stays null until
     * initChartLine runs again for a new view.
     */
    public void releaseXValues() {
        if (xValues != null) {
            xValues.clear();
            xValues = null;
        }
    }
}
