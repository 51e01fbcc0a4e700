// Replacement for MPAndroidChart 3.0.x (com.github.mikephil.charting), at the API the code calls: a
// LineChart view that keeps its LineData and draws its lines and axes.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** What the x and y axes share. Fields are public for the chart (in charts/) to draw them. */
public class AxisBase {
    public boolean enabled = true;
    public boolean drawAxisLine = true;
    public boolean drawGridLines = true;
    public int axisLineColor = Color.GRAY;
    public int gridColor = Color.LTGRAY;
    public int textColor = Color.BLACK;
    /** In dp. */
    public float textSize = 10f;
    /** NaN: the data's least value. */
    public float axisMinimum = Float.NaN;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void setAxisMinimum(float axisMinimum) {
        this.axisMinimum = axisMinimum;
    }
}
