// Replacement for MPAndroidChart 3.0.x (com.github.mikephil.charting), at the API the code calls: a
// LineChart view that keeps its LineData and draws its lines and axes.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * The x axis: its line along the plot's top or bottom, a grid line and a label at each step
 * (granularity, widened so that about labelCount labels show), spaceMin x units left free before
 * the first value.
 */
public class XAxis extends AxisBase {
    public XAxisPosition position = XAxisPosition.TOP;
    public float xOffset;
    public float spaceMin;
    public float granularity = 1f;
    public int labelCount = 6;
    /** Null: the value itself. */
    public IAxisValueFormatter valueFormatter;

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    public void setAxisLineColor(int axisLineColor) {
        this.axisLineColor = axisLineColor;
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setSpaceMin(float spaceMin) {
        this.spaceMin = spaceMin;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setLabelCount(int labelCount) {
        this.labelCount = labelCount;
    }

    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }
}
