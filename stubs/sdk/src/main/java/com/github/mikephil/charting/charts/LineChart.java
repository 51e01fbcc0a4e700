// Replacement for MPAndroidChart 3.0.x (com.github.mikephil.charting), at the API the code calls: a
// LineChart view that keeps its LineData and draws its lines and axes.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.DecimalFormat;

/**
 * A line chart drawn with plain Canvas calls. The plot keeps a 10 dp margin plus the extra offsets
 * (dp), and room for the x labels. y runs from the left axis minimum (or the least value) to a
 * tenth above the greatest value; x from the x axis minimum (or the least x) less spaceMin to the
 * greatest x, of which visibleXRange units show at once. With touch and drag on, a sideways drag
 * moves the shown part along. Zoom, highlight and deceleration are not done: their setters only keep
 * their values.
 */
public class LineChart extends View {
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat format = new DecimalFormat("#.##");
    private final float dp;
    private LineData data;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean pinchZoom;
    private boolean highlightPerDragEnabled = true;
    private boolean dragDecelerationEnabled = true;
    private boolean drawBorders;
    private boolean drawGridBackground = true;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;
    /** 0: the whole x range shows. */
    private float visibleXRange;
    /** The least x shown; moved by dragging. */
    private float xStart;
    /** The share of each line drawn, run from 0 to 1 by animateX. */
    private float phaseX = 1f;
    private float lastTouchX;
    private float plotLeft, plotTop, plotRight, plotBottom, yLow, pxPerX = 1f, pxPerY;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        scaleXEnabled = scaleEnabled;
        scaleYEnabled = scaleEnabled;
    }

    public void setScaleXEnabled(boolean scaleXEnabled) {
        this.scaleXEnabled = scaleXEnabled;
    }

    public void setScaleYEnabled(boolean scaleYEnabled) {
        this.scaleYEnabled = scaleYEnabled;
    }

    public void setPinchZoom(boolean pinchZoom) {
        this.pinchZoom = pinchZoom;
    }

    public void setHighlightPerDragEnabled(boolean highlightPerDragEnabled) {
        this.highlightPerDragEnabled = highlightPerDragEnabled;
    }

    public void setDragDecelerationEnabled(boolean dragDecelerationEnabled) {
        this.dragDecelerationEnabled = dragDecelerationEnabled;
    }

    public void setDrawBorders(boolean drawBorders) {
        this.drawBorders = drawBorders;
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public LineData getData() {
        return data;
    }

    /** Shows the new data from its start. */
    public void setData(LineData data) {
        this.data = data;
        xStart = -Float.MAX_VALUE;
        invalidate();
    }

    /** Without zoom only the greatest range counts: that many x units show at once. */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        visibleXRange = maxXRange;
        invalidate();
    }

    /** Redraws after the data changed. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /** Draws the lines in from the left over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private float xLow() {
        return (Float.isNaN(xAxis.axisMinimum) ? data.xMin : xAxis.axisMinimum) - xAxis.spaceMin;
    }

    private float xHigh() {
        return Math.max(data.xMax, xLow() + 1);
    }

    private float xShown() {
        float range = xHigh() - xLow();
        return visibleXRange > 0 ? Math.min(visibleXRange, range) : range;
    }

    private float px(float x) {
        return plotLeft + (x - xStart) * pxPerX;
    }

    private float py(float y) {
        return plotBottom - (y - yLow) * pxPerY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.xMin > data.xMax) {
            return;
        }
        boolean labelsBelow = xAxis.position == XAxis.XAxisPosition.BOTTOM;
        float labelRoom = xAxis.enabled ? (xAxis.textSize + 4) * dp : 0;
        plotLeft = (10 + offsetLeft) * dp;
        plotRight = getWidth() - (10 + offsetRight) * dp;
        plotTop = (10 + offsetTop) * dp + (labelsBelow ? 0 : labelRoom);
        plotBottom = getHeight() - (10 + offsetBottom) * dp - (labelsBelow ? labelRoom : 0);
        float shown = xShown();
        xStart = Math.max(xLow(), Math.min(xStart, xHigh() - shown));
        pxPerX = (plotRight - plotLeft) / shown;
        // Every set is scaled against the left axis here, and its minimum sets the floor for both
        // axes, so a set's axisDependency is ignored. In MPAndroidChart, each set follows the axis
        // it depends on, and the right axis works out its own range.
        yLow = Float.isNaN(axisLeft.axisMinimum) ? data.yMin : axisLeft.axisMinimum;
        // The top gets a tenth of the range of headroom, like the library's default top spacing.
        // With no axisMinimum set, though, the least value sits right on the plot's bottom edge,
        // while MPAndroidChart by default also leaves a tenth of the range below it.
        float yHigh = Math.max(yLow + (data.yMax - yLow) * 1.1f, yLow + 1);
        pxPerY = (plotBottom - plotTop) / (yHigh - yLow);

        paint.setStrokeWidth(dp);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(plotLeft, plotTop, plotRight, plotBottom, paint);
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            canvas.drawRect(plotLeft, plotTop, plotRight, plotBottom, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        if (xAxis.enabled) {
            drawXAxis(canvas, shown, labelsBelow);
        }
        drawYAxis(canvas, axisLeft, plotLeft, Paint.Align.RIGHT, yHigh);
        drawYAxis(canvas, axisRight, plotRight, Paint.Align.LEFT, yHigh);

        canvas.save();
        canvas.clipRect(plotLeft - 4 * dp, 0, plotRight + 4 * dp, getHeight());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(data.valueTextSize * dp);
        for (LineDataSet set : data.dataSets) {
            int count = (int) Math.ceil(set.values.size() * phaseX);
            paint.setColor(set.color);
            paint.setStrokeWidth(set.lineWidth * dp);
            for (int i = 1; i < count; i++) {
                Entry from = set.values.get(i - 1);
                Entry to = set.values.get(i);
                canvas.drawLine(px(from.x), py(from.y), px(to.x), py(to.y), paint);
            }
            float radius = set.circleRadius * dp;
            for (int i = 0; i < count; i++) {
                Entry e = set.values.get(i);
                paint.setColor(set.circleColor);
                canvas.drawCircle(px(e.x), py(e.y), radius, paint);
                if (set.drawCircleHole) {
                    paint.setColor(set.circleColorHole);
                    canvas.drawCircle(px(e.x), py(e.y), radius / 2, paint);
                }
                if (data.drawValues) {
                    paint.setColor(data.valueTextColor);
                    canvas.drawText(format.format(e.y), px(e.x), py(e.y) - radius - 2 * dp, paint);
                }
            }
        }
        canvas.restore();
    }

    /** Grid lines and labels at each step over the data's x values that show, then the axis line. */
    private void drawXAxis(Canvas canvas, float shown, boolean labelsBelow) {
        float step = Math.max(xAxis.granularity, shown / xAxis.labelCount);
        float labelY = labelsBelow ? plotBottom + (xAxis.textSize + 2) * dp : plotTop - 4 * dp;
        paint.setTextSize(xAxis.textSize * dp);
        paint.setTextAlign(Paint.Align.CENTER);
        for (float x = data.xMin; x <= data.xMax; x += step) {
            float at = px(x);
            if (at < plotLeft - 1 || at > plotRight + 1) {
                continue;
            }
            if (xAxis.drawGridLines) {
                paint.setColor(xAxis.gridColor);
                canvas.drawLine(at, plotTop, at, plotBottom, paint);
            }
            paint.setColor(xAxis.textColor);
            String label = xAxis.valueFormatter != null ? xAxis.valueFormatter.getFormattedValue(x, xAxis) : format.format(x);
            canvas.drawText(label, at, labelY, paint);
        }
        if (xAxis.drawAxisLine) {
            float y = labelsBelow ? plotBottom : plotTop;
            paint.setColor(xAxis.axisLineColor);
            canvas.drawLine(plotLeft, y, plotRight, y, paint);
        }
    }

    /** Grid lines and labels at five even steps from yLow to yHigh, the axis line at x, the zero line. */
    private void drawYAxis(Canvas canvas, YAxis axis, float x, Paint.Align align, float yHigh) {
        if (!axis.enabled) {
            return;
        }
        paint.setTextSize(axis.textSize * dp);
        paint.setTextAlign(align);
        for (int i = 0; i <= 4; i++) {
            float value = yLow + (yHigh - yLow) * i / 4;
            if (axis.drawGridLines) {
                paint.setColor(axis.gridColor);
                canvas.drawLine(plotLeft, py(value), plotRight, py(value), paint);
            }
            if (axis.drawLabels) {
                paint.setColor(axis.textColor);
                canvas.drawText(format.format(value), x + (align == Paint.Align.LEFT ? 4 : -4) * dp, py(value), paint);
            }
        }
        if (axis.drawAxisLine) {
            paint.setColor(axis.axisLineColor);
            canvas.drawLine(x, plotTop, x, plotBottom, paint);
        }
        if (axis.drawZeroLine) {
            paint.setColor(axis.zeroLineColor);
            canvas.drawLine(plotLeft, py(0), plotRight, py(0), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !dragEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            xStart -= (event.getX() - lastTouchX) / pxPerX;
            invalidate();
        }
        lastTouchX = event.getX();
        return true;
    }
}
