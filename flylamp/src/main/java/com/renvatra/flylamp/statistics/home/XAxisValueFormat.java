package com.renvatra.flylamp.statistics.home;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Labels the x axis with the day texts the chart was last filled with (StatisticsFragment.xValues); a value
 * without a day gets no label.
 */
public class XAxisValueFormat implements IAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = (int) value;
        if (StatisticsFragment.xValues == null || index < 0 || index >= StatisticsFragment.xValues.size()) {
            return "";
        }
        return StatisticsFragment.xValues.get(index);
    }
}
