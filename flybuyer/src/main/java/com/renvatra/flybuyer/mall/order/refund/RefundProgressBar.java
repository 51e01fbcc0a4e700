/*
 * Draws a horizontal step indicator: each Bean becomes a numbered circle with its label beneath,
 * and a line joins each circle to the one before it. Every onDraw first runs measureItem, which
 * measures the labels, numbers the steps from 1 and stores all drawing coordinates on the beans.
 * onDraw then paints each positioned bean in colors chosen by its isComplete flag. The height is
 * fixed, and the width follows the parent.
 */
package com.renvatra.flybuyer.mall.order.refund;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalrodex.common.util.Logger;
import com.jalrodex.common.util.ScreenUtils;

import java.util.Arrays;
import java.util.List;

public class RefundProgressBar extends View {
    private int radius;
    /**
     * Default steps shown until setList is called; the first two are marked complete.
     */
    private List<Bean> list = Arrays.asList(new Bean("申请退款", true), new Bean("商家处理", true), new Bean("退款完成", false));
    private Paint numberPaint = new Paint();
    private Paint textPaint = new Paint();
    private Paint linePaint = new Paint();
    private Paint ovalPaint = new Paint();

    public RefundProgressBar(Context context) {
        this(context, null);
    }

    public RefundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        numberPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        numberPaint.setColor(Color.parseColor("#ffffff"));
        numberPaint.setTextSize(ScreenUtils.dp2px(16));

        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.parseColor("#F43C32"));
        textPaint.setTextSize(ScreenUtils.dp2px(12));

        linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#F43C32"));
        linePaint.setStrokeWidth(ScreenUtils.dp2px(1));

        ovalPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        ovalPaint.setColor(Color.parseColor("#F43C32"));

        radius = ScreenUtils.dp2px(10);
    }

    /**
     * The next draw recomputes every position for the new beans, but widths already cached on a
     * reused Bean are kept.
     */
    public void setList(List<Bean> list) {
        this.list = list;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the width the parent's measure spec produced but forces a 40dp height whatever the
        // spec asks for.
        setMeasuredDimension(getMeasuredWidth(), ScreenUtils.dp2px(40));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        measureItem();

        for (Bean bean : list) {
            // A bean gets pointText only from measureItem, so steps that have never been laid out,
            // for example because the labels did not fit, are not drawn.
            if (bean.pointText == null) {
                continue;
            }
            // The line, circle and label paints are recolored for each bean on every pass, so the
            // colors set in the constructor are replaced before they are used; numberPaint stays
            // white.
            if (bean.isComplete) {
                linePaint.setColor(Color.parseColor("#FFD856"));
                ovalPaint.setColor(Color.parseColor("#FFD856"));
                textPaint.setColor(Color.parseColor("#FFD856"));
            } else {
                linePaint.setColor(Color.parseColor("#D8D8D8"));
                ovalPaint.setColor(Color.parseColor("#D8D8D8"));
                textPaint.setColor(Color.parseColor("#424242"));
            }

            canvas.drawLine(bean.lineStart.x, bean.lineStart.y, bean.lineEnd.x, bean.lineEnd.y, linePaint);
            canvas.drawOval(bean.oval, ovalPaint);
            canvas.drawText(bean.text, bean.pointText.x, bean.pointText.y, textPaint);
            canvas.drawText(bean.no, bean.pointNo.x, bean.pointNo.y, numberPaint);
        }
    }

    private void measureItem() {
        int itemsW = measureText();
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // The free width is shared evenly among the n - 1 gaps, and Math.max keeps the divisor at
        // least 1 for one step or none. Example: a width of 300 with three labels 48 wide gives
        // (300 - 144) / 2 = 78.
        int horizontalSpace = (w - itemsW) / Math.max(1, list.size() - 1);
        // A negative value means the labels are wider than the content area, so layout stops here
        // and no new positions are assigned.
        if (horizontalSpace < 0) {
            Logger.e("文字过多，减少文字或者缩小文字大小");
            return;
        }

        int textW = 0;
        for (int i = 0; i < list.size(); i++) {
            Bean bean = list.get(i);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Label x is the left padding plus i gaps plus the widths of earlier labels. In the
            // example that gives 0, 126 and 252, so the last label ends exactly at 300. The
            // baseline sits below the circle's diameter by 3dp plus the font's top extent, so the
            // tallest glyphs clear the circle.
            bean.pointText = new Point(getPaddingLeft() + i * horizontalSpace + textW, -(int) fontMetrics.top + radius * 2 + ScreenUtils.dp2px(3) + getPaddingTop());
            textW += bean.textWidth;

            // Centers the circle over its label; in the example middleX is 24, 150 and 276.
            bean.middleX = bean.pointText.x + bean.textWidth / 2;
            bean.oval = new RectF();
            bean.oval.left = bean.middleX - radius;
            bean.oval.right = bean.middleX + radius;
            bean.oval.top = getPaddingTop();
            bean.oval.bottom = radius * 2 + getPaddingTop();

            // lineEnd is the left edge of this circle at its vertical center; the first step's
            // line starts where it ends, so it draws with zero length.
            bean.lineEnd = new Point(bean.middleX - radius, radius + getPaddingTop());
            if (i == 0) { //第一个
                bean.lineStart = bean.lineEnd;
            } else {
                Point last = list.get(i - 1).lineEnd;
                // Later lines start at the previous circle's right edge (its left edge plus the
                // diameter), so each line spans the gap between neighbours and takes this step's
                // color.
                bean.lineStart = new Point(last.x + radius * 2, last.y);
            }

            Paint.FontMetrics noFontMetrics = numberPaint.getFontMetrics();
            // x subtracts half the number's width from middleX. y places the middle of the
            // ascent-to-descent box on the circle's center, then moves it down 0.5dp.
            bean.pointNo = new Point(
                    bean.middleX - bean.noWidth / 2,
                    (int) (radius - (noFontMetrics.descent - noFontMetrics.ascent) / 2f - noFontMetrics.ascent) + getPaddingTop() + ScreenUtils.dp2px(0.5f));
        }
    }

    /**
     * Returns the summed label widths and also numbers each bean by its 1-based position and
     * measures that number.
     */
    private int measureText() {
        int totalW = 0;
        for (int i = 0; i < list.size(); i++) {
            Bean bean = list.get(i);
            totalW += bean.measureText(textPaint);

            bean.no = String.format("%d", i + 1);
            bean.measureNo(numberPaint);
        }
        return totalW;
    }

    public static class Bean {
        public boolean isComplete;
        String no;
        String text;

        public Bean() {
        }

        public Bean(String text, boolean isComplete) {
            this.text = text;
            this.isComplete = isComplete;
        }

        int textWidth;
        Point pointText;

        Point lineStart;
        Point lineEnd;

        int noWidth;
        Point pointNo;

        int middleX;

        RectF oval;

        /**
         * The width is measured only while textWidth is still 0, so after the first nonzero
         * result, later changes to the paint or the text are not reflected.
         */
        public int measureText(Paint paint) {
            if (textWidth == 0) {
                textWidth = (int) paint.measureText(text);
            }
            return textWidth;
        }

        /**
         * Cached the same way, so a bean moved to another position keeps the width of the first
         * number it was given.
         */
        public int measureNo(Paint paint) {
            if (noWidth == 0) {
                noWidth = (int) paint.measureText(no);
            }
            return noWidth;
        }
    }
}
