// Replacement for MPAndroidChart 3.0.x (com.github.mikephil.charting), at the API the code calls: a
// LineChart view that keeps its LineData and draws its lines and axes.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The lines of a chart and the bounds of all their points, worked out anew by notifyDataChanged
 * (call it after changing a set's values). Fields read by the chart are public.
 */
public class LineData {
    public final List<LineDataSet> dataSets = new ArrayList<>();
    /** With no points, min is greater than max. */
    public float xMin;
    public float xMax;
    public float yMin;
    public float yMax;
    public int valueTextColor = Color.BLACK;
    /** In dp. */
    public float valueTextSize = 9f;
    public boolean drawValues = true;

    public LineData(LineDataSet... dataSets) {
        this.dataSets.addAll(Arrays.asList(dataSets));
        notifyDataChanged();
    }

    public void addDataSet(LineDataSet dataSet) {
        dataSets.add(dataSet);
        notifyDataChanged();
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public LineDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /** Removes all the lines. */
    public void clearValues() {
        dataSets.clear();
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (LineDataSet set : dataSets) {
            for (Entry e : set.values) {
                xMin = Math.min(xMin, e.x);
                xMax = Math.max(xMax, e.x);
                yMin = Math.min(yMin, e.y);
                yMax = Math.max(yMax, e.y);
            }
        }
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }
}
