// Replacement for MPAndroidChart 3.0.x (com.github.mikephil.charting), at the API the code calls: a
// LineChart view that keeps its LineData and draws its lines and axes.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Gives the label text for a value on an axis. */
public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
