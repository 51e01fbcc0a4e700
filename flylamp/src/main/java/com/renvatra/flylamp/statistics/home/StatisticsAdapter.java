/*
 * Feeds a RecyclerView of statistics: each StatisticsBean is flattened into one list, where the
 * bean itself becomes a header row and its articles and items are appended after it, and
 * getItemViewType picks the row kind from each element's class. The header holder draws a line
 * chart, a legend and a list of links from the bound bean. The type string given to the
 * constructor decides whether earnings with three lines or visitor counts with two lines are
 * plotted. Tapping a week, month or season tab marks it selected and passes that span to the
 * listener's onRefreshData, while tapping a legend entry toggles showing just that line. X-axis
 * labels go through the static list StatisticsFragment.xValues, which the header resets and
 * refills.
 */
package com.renvatra.flylamp.statistics.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.renvatra.flylamp.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.UriDispatcherUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows live in one untyped list, so the cast used in onBindViewHolder is only valid because it
 * follows the class test in getItemViewType.
 */
public class StatisticsAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes from getItemViewType: a bean header maps to 1 and an ItemBean row to 2.
     */
    private static final int VIEW_TYPE_TOP = 1;
    private static final int VIEW_TYPE_ITEM = 2;

    private Context context;
    /**
     * Flattened rows in display order: a StatisticsBean header, then its articles, then its items,
     * repeated for each bean added through addDatas.
     */
    private List<Object> datas;
    /**
     * Optional; the tab click handlers check it for null, so with no listener set a tab tap only
     * changes the selection.
     */
    private OnClickChildListener onClickChildListener;
    /**
     * Chart mode compared as a string: "3" plots earnings with three lines, and "1" and "2" plot
     * visitor counts. Any other value gets the visitor legend but no chart points.
     */
    private String type;

    /**
     * The row list starts empty, so getItemCount is 0 until setDatas or addDatas is called.
     */
    public StatisticsAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
        datas = new ArrayList<>();
    }

    /**
     * Replaces all rows with one bean's rows. A null bean just empties the list and still
     * notifies, so the view clears; null or empty articles and items lists add nothing, leaving
     * only the header row.
     */
    protected void setDatas(StatisticsBean mData) {
        this.datas.clear();
        if (mData != null) {
            this.datas.add(mData);
            if (mData.getArticles() != null && mData.getArticles().size() > 0) {
                this.datas.addAll(mData.getArticles());
            }
            if (mData.getItems() != null && mData.getItems().size() > 0) {
                this.datas.addAll(mData.getItems());
            }
            this.notifyDataSetChanged();
        } else {
            this.notifyDataSetChanged();
        }
    }

    /**
     * Appends without clearing, so a second bean adds a second header row with its own chart. A
     * null bean is ignored and no notification is sent.
     */
    protected void addDatas(StatisticsBean mData) {
        if (mData != null) {
            this.datas.add(mData);
            if (mData.getArticles() != null && mData.getArticles().size() > 0) {
                this.datas.addAll(mData.getArticles());
            }
            if (mData.getItems() != null && mData.getItems().size() > 0) {
                this.datas.addAll(mData.getItems());
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Only the two known view types get a holder; any other type falls through the switch and null
     * is returned.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_TOP:
                View viewTop = LayoutInflater.from(context).inflate(R.layout.dis_statistics_item_top, parent, false);
                holder = new TopHolder(viewTop);
                break;
            case VIEW_TYPE_ITEM:
                View viewItem = LayoutInflater.from(context).inflate(R.layout.dis_statistics_item_item, parent, false);
                holder = new ItemHolder(viewItem);
                break;
        }
        return holder;
    }

    /**
     * Re-reads the view type for the position so the cast matches the holder built in
     * onCreateViewHolder. Item rows also get the total row count so the last row can drop its
     * divider.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_TOP:
                ((TopHolder) holder).onBind((StatisticsBean) datas.get(position));
                break;
            case VIEW_TYPE_ITEM:
                ((ItemHolder) holder).onBind(((StatisticsBean.ItemBean) datas.get(position)), getItemCount());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Chooses by the element's runtime class; an element that is neither a bean nor an ItemBean
     * gets the base class's default type.
     */
    @Override
    public int getItemViewType(int position) {
        if (datas.get(position) instanceof StatisticsBean) {
            //top
            return VIEW_TYPE_TOP;
        } else if (datas.get(position) instanceof StatisticsBean.ItemBean) {
            //item
            return VIEW_TYPE_ITEM;
        }
        return super.getItemViewType(position);
    }

    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    /**
     * Callback for the header's time tabs; time is the StatisticsFragment TIME_ constant of the
     * tapped tab.
     */
    interface OnClickChildListener {
        void onRefreshData(String time);
    }

    /**
     * Header row. It keeps the selected time span and the chosen legend line across rebinds, and
     * redraws chart, legend and links from the bound bean in onBind.
     */
    protected class TopHolder extends RecyclerView.ViewHolder {

        private TextView tvWeek;
        private TextView tvMonth;
        private TextView tvSeason;
        private LineChart chartLine;
        private LinearLayout llLegend;
        private LinearLayout llFunction;

        /**
         * Selected span; the constructor sets it to week, so it is never null after construction.
         */
        private String time;
        /**
         * Bean from the last onBind, used again when a legend tap redraws the chart and legend.
         */
        private StatisticsBean response;
        /**
         * Line chosen in the legend; null means all lines of the mode are shown.
         */
        private String lineType;
        /**
         * Number of legend entries, set by refreshLegend before it builds them.
         */
        private int legendCount;

        protected TopHolder(View itemView) {
            super(itemView);

            tvWeek = itemView.findViewById(R.id.tv_week);
            // Each tab updates its own selection first and then reports the resulting time, so the
            // listener sees the span that is now selected. The listener is called even when the
            // tapped tab was already selected; changeTime then changes nothing.
            tvWeek.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeTime(StatisticsFragment.TIME_WEEK);
                    if (onClickChildListener != null) {
                        onClickChildListener.onRefreshData(time);
                    }
                }
            });
            tvMonth = itemView.findViewById(R.id.tv_month);
            tvMonth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeTime(StatisticsFragment.TIME_MONTH);
                    if (onClickChildListener != null) {
                        onClickChildListener.onRefreshData(time);
                    }
                }
            });
            tvSeason = itemView.findViewById(R.id.tv_season);
            tvSeason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeTime(StatisticsFragment.TIME_SEASON);
                    if (onClickChildListener != null) {
                        onClickChildListener.onRefreshData(time);
                    }
                }
            });

            chartLine = itemView.findViewById(R.id.chart_line);
            llLegend = itemView.findViewById(R.id.ll_legend);
            // Starts with empty containers; refreshLegend and refreshFunction clear them again on
            // every rebuild.
            llLegend.removeAllViews();
            llFunction = itemView.findViewById(R.id.ll_function);
            llFunction.removeAllViews();

            // Chart styling is applied once per holder; later binds only swap data, so style
            // changes belong in initChartLine.
            initChartLine(context, chartLine, R.drawable.dis_statistics_bg_chart_line, R.color.statistics_text_desc_light);
            // Selects week as the starting span; time is still null here, so changeTime always
            // applies it.
            changeTime(StatisticsFragment.TIME_WEEK);
        }

        /**
         * Applies fixed chart styling: dragging is allowed, with no scaling or pinch zoom and no
         * legend or description. Only the left y axis is kept, with its line, labels and grid
         * hidden, and x-axis grid and labels are white at the bottom. resBg is the background
         * drawable and resLine the colour resource of the x-axis line.
         */
        private void initChartLine(Context context, LineChart chartLine, int resBg, int resLine) {
            // Gives the shared static label list a fresh instance; refreshChartLine clears and
            // refills this same list.
            StatisticsFragment.xValues = new ArrayList<>();

            chartLine.setTouchEnabled(true);

            chartLine.setDragEnabled(true);
            chartLine.setScaleEnabled(false);

            chartLine.setBackgroundResource(resBg);
            chartLine.setPinchZoom(false);
            chartLine.setDrawBorders(false);
            chartLine.setDrawGridBackground(false);

            Legend l = chartLine.getLegend();
            l.setEnabled(false);

            YAxis rightAxis = chartLine.getAxisRight();
            //设置图表右边的y轴禁用
            rightAxis.setEnabled(false);

            YAxis leftAxis = chartLine.getAxisLeft();
            leftAxis.setEnabled(true);
            leftAxis.setDrawAxisLine(false);//第1个y轴线线
            leftAxis.setDrawLabels(false);//第1个y数字线
            leftAxis.setDrawZeroLine(false);//第0个y轴线
            leftAxis.setZeroLineColor(Color.WHITE);//第0个y轴颜色
            //设置图表左边的y轴的最小值
            leftAxis.setAxisMinimum(0f);
            leftAxis.setDrawGridLines(false);//第n个y轴线消失

            chartLine.getXAxis().setEnabled(true);
            chartLine.getXAxis().setDrawAxisLine(true);
            chartLine.getXAxis().setDrawGridLines(true);
            chartLine.getXAxis().setAxisLineColor(context.getResources().getColor(resLine));
            chartLine.getXAxis().setGridColor(Color.WHITE);
            chartLine.getXAxis().setTextColor(Color.WHITE);

            chartLine.getDescription().setEnabled(false);

            // Adds 24 on the left and right and 16 at the bottom, while the negative top value
            // pulls the plot up by 16.
            chartLine.setExtraOffsets(24f, -16f, 24f, 16f);

            XAxis xAxis = chartLine.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setXOffset(-16f);
            // Leaves one unit of space before the first x value. With granularity 1, labels fall
            // only on whole indexes, matching the integer x given to each entry.
            xAxis.setSpaceMin(1f);
            xAxis.setTextSize(10f);
            xAxis.setAxisMinimum(0f);
            xAxis.setGranularity(1f);
        }

        /**
         * Deselects all three tabs so that exactly one is selected once changeTime finishes.
         */
        private void clearSelectedTime() {
            tvWeek.setSelected(false);
            tvMonth.setSelected(false);
            tvSeason.setSelected(false);
        }

        /**
         * Moves the selection to the given span; repeating the current span does nothing. A null
         * span, or one matching none of the three constants, falls back to week with the week tab
         * selected.
         */
        protected void changeTime(String time) {
            if (!TextUtils.equals(time, this.time)) {
                clearSelectedTime();
                this.time = time;
                if (TextUtils.equals(time, StatisticsFragment.TIME_WEEK)) {
                    tvWeek.setSelected(true);
                } else if (TextUtils.equals(time, StatisticsFragment.TIME_MONTH)) {
                    tvMonth.setSelected(true);
                } else if (TextUtils.equals(time, StatisticsFragment.TIME_SEASON)) {
                    tvSeason.setSelected(true);
                } else {
                    this.time = StatisticsFragment.TIME_WEEK;
                    tvWeek.setSelected(true);
                }
            }
        }

        /**
         * Rebuilds the legend from the bound bean. A null bean, or a null metric for the mode,
         * leaves the legend empty and legendCount unchanged.
         */
        private void refreshLegend() {
            llLegend.removeAllViews();
            if (response == null) {
                //cancel
            } else {
                // Type "2" and any type other than "3" get the same two visitor entries.
                if (TextUtils.equals(type, "2")) {
                    if (response.getVisitorMetric() != null) {
                        // Set before the entries are built, because legendView divides the screen
                        // width by it.
                        legendCount = 2;
                        //legend
                        llLegend.addView(legendView(StatisticsFragment.LINE_1, response.getVisitorMetric().getUv(), R.drawable.dis_statistics_ic_legend_red, "访客人数"));
                        llLegend.addView(legendView(StatisticsFragment.LINE_2, response.getVisitorMetric().getPv(), R.drawable.dis_statistics_ic_legend_blue, "浏览次数"));
                    }
                } else if (TextUtils.equals(type, "3")) {
                    if (response.getEarningMetric() != null) {
                        legendCount = 3;
                        //legend
                        llLegend.addView(legendView(StatisticsFragment.LINE_1, response.getEarningMetric().getTotal(), R.drawable.dis_statistics_ic_legend_red, "总收益"));
                        llLegend.addView(legendView(StatisticsFragment.LINE_2, response.getEarningMetric().getSelf(), R.drawable.dis_statistics_ic_legend_blue, "直接收益"));
                        llLegend.addView(legendView(StatisticsFragment.LINE_3, response.getEarningMetric().getDistribute(), R.drawable.dis_statistics_ic_legend_green, "间接收益"));
                    }
                } else {
                    if (response.getVisitorMetric() != null) {
                        legendCount = 2;
                        //legend
                        llLegend.addView(legendView(StatisticsFragment.LINE_1, response.getVisitorMetric().getUv(), R.drawable.dis_statistics_ic_legend_red, "访客人数"));
                        llLegend.addView(legendView(StatisticsFragment.LINE_2, response.getVisitorMetric().getPv(), R.drawable.dis_statistics_ic_legend_blue, "浏览次数"));
                    }
                }
            }
        }

        /**
         * Builds one legend entry sized to an equal share of the screen width, marked selected
         * when it is the current line. Tapping it toggles that line, and a second tap on the same
         * entry returns to showing all lines.
         */
        private View legendView(String lineType, String num, int resId, String title) {
            int screenWidth = ScreenUtils.instance(context).getScreenWidth();
            // legendCount is 2 or 3 here, since refreshLegend sets it first; for example, a 1080
            // px screen with 3 entries gives 360 px each.
            int mWidth = screenWidth / legendCount;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            View viewLegend = LayoutInflater.from(context).inflate(R.layout.dis_statistics_item_legend, null);
            LinearLayout llItem = viewLegend.findViewById(R.id.ll_item);
            llItem.setLayoutParams(layoutParams);
            TextView tvNum = viewLegend.findViewById(R.id.tv_title);
            ImageView ivIcon = viewLegend.findViewById(R.id.iv_legend);
            TextView tvTitle = viewLegend.findViewById(R.id.tv_desc);
            // Inside the click handler, TopHolder.this.lineType is the holder's selection, while
            // the bare lineType is the parameter captured for this entry.
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Emptying the existing sets first means that if refreshChartLine stops early
                    // on missing chart data, the chart shows no points rather than stale ones.
                    if (chartLine.getData() != null && chartLine.getData().getDataSetCount() > 0) {
                        chartLine.getData().clearValues();
                    }
                    if (TextUtils.equals(TopHolder.this.lineType, lineType)) {
                        TopHolder.this.lineType = null;
                    } else {
                        TopHolder.this.lineType = lineType;
                    }
                    // The legend is rebuilt so the selected state follows the new lineType, then
                    // the chart is refilled from the stored bean.
                    refreshLegend();
                    refreshChartLine(response);
                    Log.d("StatisticsFragment", "legendView===this.lineType=" + TopHolder.this.lineType + ",lineType=" + lineType);
                }
            });
            // Only the entry of the chosen line is selected; with lineType null, no entry is.
            if (TextUtils.equals(this.lineType, lineType)) {
                llItem.setSelected(true);
            } else {
                llItem.setSelected(false);
            }
            tvNum.setText(num);
            ivIcon.setImageResource(resId);
            tvTitle.setText(title);
            return viewLegend;
        }

        private void refreshFunction() {
            llFunction.removeAllViews();
            if (response == null || response.getList() == null) {
                //cancel
            } else {
                // One row per function entry, each opening its own link through UriDispatcherUtil
                // when tapped.
                for (int i = 0; i < response.getList().size(); i++) {
                    View view = LayoutInflater.from(context).inflate(R.layout.dis_statistics_item_linear, null);
                    TextView tvName = view.findViewById(R.id.tv_name);
                    View viewLine = view.findViewById(R.id.view_line);
                    tvName.setText(response.getList().get(i).getName());
                    // Hides the divider under the final row only: the first test covers a one-row
                    // list and the second covers the last of several. For a list of 3, rows 0 and
                    // 1 show it and row 2 hides it.
                    if (i == 0 && response.getList().size() == 1) {
                        //隐藏下划线
                        viewLine.setVisibility(View.INVISIBLE);
                    } else if (i > 0 && i == response.getList().size() - 1) {
                        //隐藏下划线
                        viewLine.setVisibility(View.INVISIBLE);
                    } else {
                        //显示下划线
                        viewLine.setVisibility(View.VISIBLE);
                    }
                    // Copied into a final local so each row's listener keeps its own link.
                    final String link = response.getList().get(i).getLink();
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UriDispatcherUtil.jump(context, link);
                        }
                    });
                    llFunction.addView(view);
                }
            }
        }

        /**
         * Fills the chart from the bean: first the x labels into the shared xValues, then the
         * series for the mode, using each value's list index as its x. A null bean, chart, x axis
         * or label list stops it right after xValues is cleared, leaving the chart data as it was.
         */
        private void refreshChartLine(StatisticsBean response) {
            // Cleared up front so a bean without chart data leaves no old labels behind.
            StatisticsFragment.xValues.clear();
            if (response == null) {
                //cancel
            } else {
                if (response.getChart() == null) {
                    //cancel
                } else {
                    if (response.getChart().getX() == null) {
                        //cancel
                    } else {
                        if (response.getChart().getX().getValues() == null) {
                            //cancel
                        } else {
                            StatisticsFragment.xValues.addAll(response.getChart().getX().getValues());
                            // Requests one label per x value, for example 7 labels for a 7-value
                            // list.
                            chartLine.getXAxis().setLabelCount(response.getChart().getX().getValues().size());
                            ArrayList<Entry> yValues1 = new ArrayList<>();
                            ArrayList<Entry> yValues2 = new ArrayList<>();
                            ArrayList<Entry> yValues3 = new ArrayList<>();
                            // Earnings map total, self and distribute to series 1, 2 and 3,
                            // matching the legend order; the visitor branch below maps uv and pv
                            // to series 1 and 2. A type outside "1" to "3" leaves all three lists
                            // empty.
                            if (TextUtils.equals(type, "3")) {
                                //收益
                                if (response.getChart().getTotal() == null) {
                                    //cancel
                                } else {
                                    if (response.getChart().getTotal().isEmpty()) {
                                        //cancel
                                    } else {
                                        for (int i = 0; i < response.getChart().getTotal().size(); i++) {
                                            yValues1.add(new Entry(i, response.getChart().getTotal().get(i)));
                                        }
                                    }
                                }
                                if (response.getChart().getDistribute() == null) {
                                    //cancel
                                } else {
                                    if (response.getChart().getDistribute().isEmpty()) {
                                        //cancel
                                    } else {
                                        for (int i = 0; i < response.getChart().getDistribute().size(); i++) {
                                            yValues3.add(new Entry(i, response.getChart().getDistribute().get(i)));
                                        }
                                    }
                                }
                                if (response.getChart().getSelf() == null) {
                                    //cancel
                                } else {
                                    if (response.getChart().getSelf().isEmpty()) {
                                        //cancel
                                    } else {
                                        for (int i = 0; i < response.getChart().getSelf().size(); i++) {
                                            yValues2.add(new Entry(i, response.getChart().getSelf().get(i)));
                                        }
                                    }
                                }
                            }
                            if (TextUtils.equals(type, "1") || TextUtils.equals(type, "2")) {
                                //非收益
                                if (response.getChart().getUv() == null) {
                                    //cancel
                                } else {
                                    if (response.getChart().getUv().isEmpty()) {
                                        //cancel
                                    } else {
                                        for (int i = 0; i < response.getChart().getUv().size(); i++) {
                                            yValues1.add(new Entry(i, response.getChart().getUv().get(i)));
                                        }
                                    }
                                }
                                if (response.getChart().getPv() == null) {
                                    //cancel
                                } else {
                                    if (response.getChart().getPv().isEmpty()) {
                                        //cancel
                                    } else {
                                        for (int i = 0; i < response.getChart().getPv().size(); i++) {
                                            yValues2.add(new Entry(i, response.getChart().getPv().get(i)));
                                        }
                                    }
                                }
                            }
                            // A new formatter is set on every refresh, after xValues has been
                            // refilled.
                            XAxisValueFormat xAxisValueFormat = new XAxisValueFormat();
                            chartLine.getXAxis().setValueFormatter(xAxisValueFormat);
                            // When data sets already exist, only their values are replaced, in
                            // index order (0 gets yValues1, or the selected line's values while
                            // lineType is set, 1 gets yValues2, 2 gets yValues3).
                            // Colours, the number of sets and the lineType filter stay as they
                            // were.
                            if (chartLine.getData() != null && chartLine.getData().getDataSetCount() > 0) {
                                LineDataSet set1 = (LineDataSet) chartLine.getData().getDataSetByIndex(0);
                                set1.setValues(TextUtils.equals(lineType, StatisticsFragment.LINE_2) ? yValues2 : TextUtils.equals(lineType, StatisticsFragment.LINE_3) ? yValues3 : yValues1);
                                //代表有2个数据
                                if (chartLine.getData().getDataSetCount() > 1) {
                                    LineDataSet set2 = (LineDataSet) chartLine.getData().getDataSetByIndex(1);
                                    set2.setValues(yValues2);
                                }
                                //代表有3个数据
                                if (chartLine.getData().getDataSetCount() > 2) {
                                    LineDataSet set3 = (LineDataSet) chartLine.getData().getDataSetByIndex(2);
                                    set3.setValues(yValues3);
                                }
                                chartLine.getData().notifyDataChanged();
                                chartLine.notifyDataSetChanged();
                            } else {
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
                                // Highlighting is off, so tapping a point does not mark it.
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

                                LineDataSet set3 = new LineDataSet(yValues3, "DataSet 3");
                                set3.setAxisDependency(YAxis.AxisDependency.LEFT);
                                set3.setColor(Color.WHITE);

                                set3.setCircleColor(Color.WHITE);

                                set3.setLineWidth(1f);
                                set3.setCircleRadius(2f);
                                set3.setFillAlpha(65);
                                set3.setFillColor(ColorTemplate.getHoloBlue());
                                set3.setHighLightColor(Color.rgb(255, 255, 255));
                                set3.setDrawCircleHole(true);
                                set3.setHighlightEnabled(false);
                                set3.setCircleColorHole(Color.GREEN);
                                // create a data object with the datasets
                                LineData data = new LineData(set1, set2);
                                if (TextUtils.equals(type, "3")) {
                                    data.addDataSet(set3);
                                }
                                if (TextUtils.equals(lineType, StatisticsFragment.LINE_1)) {
                                    data = new LineData(set1);
                                } else if (TextUtils.equals(lineType, StatisticsFragment.LINE_2)) {
                                    data = new LineData(set2);
                                } else if (TextUtils.equals(lineType, StatisticsFragment.LINE_3)) {
                                    data = new LineData(set3);
                                }
                                data.setValueTextColor(Color.WHITE);
                                data.setValueTextSize(9f);
                                // Point values are not drawn as text.
                                data.setDrawValues(false);
                                Log.d("StatisticsFragment", "LineData===this.lineType=" + lineType);
                                // set data
                                chartLine.setData(data);
                                // Fixes the visible window at 6 x units, so with dragging on, a
                                // longer series is scrolled rather than squeezed. This is only set
                                // when the data is first created.
                                chartLine.setVisibleXRange(6, 6);//最多显示6刻度
                                chartLine.invalidate();
                            }
                        }
                    }
                }
            }
        }

        /**
         * The chart is drawn from the new bean before the legend and link list are rebuilt; the
         * tab selection and the chosen line carry over from earlier binds of this holder.
         */
        protected void onBind(StatisticsBean data) {
            this.response = data;
            refreshChartLine(this.response);
            refreshLegend();
            refreshFunction();
        }
    }

    /**
     * Row for one ItemBean: an icon plus title, uv and pv shown as text.
     */
    protected class ItemHolder extends RecyclerView.ViewHolder {

        private RoundedImageView ivIcon;
        private TextView tvTitle;
        private TextView tvUv, tvPv;
        private View vLine;
        private View vMarginBottom;

        protected ItemHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvUv = itemView.findViewById(R.id.tv_uv);
            tvPv = itemView.findViewById(R.id.tv_pv);
            vLine = itemView.findViewById(R.id.view_line);
            vMarginBottom = itemView.findViewById(R.id.view_margin_bottom);
        }

        /**
         * itemCountSize is the adapter's total row count; only the row at itemCountSize - 1 hides
         * its divider and shows the bottom spacer. With 5 rows only position 4 does, and an item
         * followed by another bean's header keeps its divider.
         */
        @SuppressLint("SetTextI18n")
        protected void onBind(StatisticsBean.ItemBean response, int itemCountSize) {
            // Image loading is handed to PicassoUtil, which centre-crops the icon into the rounded
            // view.
            PicassoUtil.setCenterCropImage(context, response.getIcon(), ivIcon);
            tvTitle.setText(response.getTitle());
            tvUv.setText(response.getUv());
            tvPv.setText(response.getPv());

            if (getAdapterPosition() == (itemCountSize - 1)) {
                //隐藏下划线
                vLine.setVisibility(View.INVISIBLE);
                //显示底部分隔条
                vMarginBottom.setVisibility(View.VISIBLE);
            } else {
                //显示下划线
                vLine.setVisibility(View.VISIBLE);
                //隐藏底部分隔条
                vMarginBottom.setVisibility(View.GONE);
            }
        }
    }
}
