package com.renvatra.flylamp.statistics.order;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Labels the x axis with the day texts the chart was last filled with (StatisticsOrderFragment.xValues); a value
 * without a day gets no label.
 */
public class XAxisValueFormat implements IAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = (int) value;
        if (StatisticsOrderFragment.xValues == null || index < 0 || index >= StatisticsOrderFragment.xValues.size()) {
            return "";
        }
        return StatisticsOrderFragment.xValues.get(index);
    }
}
