// Replacement for MPAndroidChart 3.0.x (com.github.mikephil.charting), at the API the code calls: a
// LineChart view that keeps its LineData and draws its lines and axes.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** A y axis: its line along the plot's side, grid lines and labels at five even steps, a line at 0. */
public class YAxis extends AxisBase {
    public boolean drawLabels = true;
    public boolean drawZeroLine;
    public int zeroLineColor = Color.GRAY;

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    public void setDrawZeroLine(boolean drawZeroLine) {
        this.drawZeroLine = drawZeroLine;
    }

    public void setZeroLineColor(int zeroLineColor) {
        this.zeroLineColor = zeroLineColor;
    }
}
