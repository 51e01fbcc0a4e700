// Replacement for MPAndroidChart 3.0.x (com.github.mikephil.charting), at the API the code calls: a
// LineChart view that keeps its LineData and draws its lines and axes.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.List;

/**
 * One line: its points (in x order) and how it is drawn: a line, and a circle with a hole at each
 * point. Fill and highlight are kept but not drawn (the chart has no fill or highlight).
 * Fields read by the chart are public.
 */
public class LineDataSet {
    public List<Entry> values;
    public int color = ColorTemplate.getHoloBlue();
    public int circleColor = ColorTemplate.getHoloBlue();
    public int circleColorHole = Color.WHITE;
    /** In dp. */
    public float lineWidth = 1f;
    /** In dp. */
    public float circleRadius = 4f;
    public boolean drawCircleHole = true;
    private final String label;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    private int fillAlpha = 85;
    private int fillColor = ColorTemplate.getHoloBlue();
    private int highLightColor = Color.rgb(255, 187, 115);
    private boolean highlightEnabled = true;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public void setValues(List<Entry> values) {
        this.values = values;
    }

    public void setAxisDependency(YAxis.AxisDependency axisDependency) {
        this.axisDependency = axisDependency;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setCircleColorHole(int circleColorHole) {
        this.circleColorHole = circleColorHole;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
    }

    public void setFillAlpha(int fillAlpha) {
        this.fillAlpha = fillAlpha;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setHighLightColor(int highLightColor) {
        this.highLightColor = highLightColor;
    }

    public void setDrawCircleHole(boolean drawCircleHole) {
        this.drawCircleHole = drawCircleHole;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }
}
