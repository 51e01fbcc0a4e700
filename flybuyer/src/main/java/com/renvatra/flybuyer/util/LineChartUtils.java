/*
 * Turns an MPAndroidChart line chart into a static, display-only chart: all touch, drag and zoom
 * are off, and the legend, description and right axis are hidden. The left axis is reduced to a
 * white zero line, the X axis sits at the bottom with a white line and grid, and the chart
 * animates in along X over 1500 ms.
 */
package com.renvatra.flybuyer.util;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.renvatra.flybuyer.R;

public class LineChartUtils {
    public void setupChart(Context context, LineChart chartLine, int color) {
        //禁止手势滑动
        chartLine.setTouchEnabled(false);
        chartLine.setClickable(false);
        chartLine.setDragEnabled(false);
        chartLine.setScaleEnabled(false);
        chartLine.setBackgroundColor(Color.parseColor("#F1F5F8"));
        chartLine.setHighlightPerDragEnabled(false);
        chartLine.setFilterTouchesWhenObscured(false);
        chartLine.setDragDecelerationEnabled(false);
        chartLine.setPinchZoom(false);
        chartLine.setScaleXEnabled(false);
        chartLine.setScaleYEnabled(false);
        chartLine.setDrawBorders(false);
        chartLine.setDrawGridBackground(false);

        //隐藏右边Y轴和图例
        chartLine.getLegend().setEnabled(false);
        chartLine.getAxisRight().setEnabled(false);
        chartLine.getAxisLeft().setEnabled(true);
        chartLine.getAxisLeft().setDrawAxisLine(false);
        chartLine.getAxisLeft().setDrawLabels(false);
        chartLine.getAxisLeft().setDrawZeroLine(true);//与X轴相交的线是否开启
        chartLine.getAxisLeft().setZeroLineColor(Color.WHITE);
        // With the left axis starting at 0, the white zero line sits at the bottom of the plotting
        // area.
        chartLine.getAxisLeft().setAxisMinimum(0f);
        chartLine.getAxisLeft().setDrawGridLines(false);
        chartLine.getXAxis().setEnabled(true);
        chartLine.getXAxis().setDrawAxisLine(true);
        chartLine.getXAxis().setDrawGridLines(true);
        chartLine.getXAxis().setAxisLineColor(Color.WHITE);
        chartLine.getXAxis().setGridColor(Color.WHITE);
        chartLine.getXAxis().setTextColor(context.getResources().getColor(R.color.color_common_desc_light));
        chartLine.getDescription().setEnabled(false);
        // Offsets run left, top, right, bottom: 25 on each side, a negative 15 at the top and 15
        // at the bottom.
        chartLine.setExtraOffsets(25, -15, 25, 15);
        XAxis xval = chartLine.getXAxis();
        xval.setPosition(XAxis.XAxisPosition.BOTTOM);// 设置x轴显示位置
        xval.setXOffset(-15f);
        xval.setSpaceMin(1f);
        xval.setTextSize(12);
        xval.setAxisMinimum(0f);
        chartLine.animateX(1500); // 从X轴进入的动画
    }
}
