/*
 * Reserves heightDp of space below every row and paints a divider strip there, shortened by leftDp
 * and rightDp inside the RecyclerView's padding. Sizes are converted to pixels once at
 * construction; when insetPaint is given the two side gaps are painted with it.
 */
package com.renvatra.flylamp.market.categorysettings;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalrodex.common.util.ScreenUtils;

/**
 * A divider of heightDp under each row, inset leftDp and rightDp; the inset parts are painted
 * with insetPaint when one is given.
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int height;
    private final Paint linePaint;
    private final int right;
    private final Paint insetPaint;

    /**
     * Pixel values are fixed here, so the sizes do not follow later density changes.
     */
    public MyItemDecoration(int leftDp, int heightDp, Paint linePaint, int rightDp, Paint insetPaint) {
        this.left = ScreenUtils.dp2px(leftDp);
        this.height = ScreenUtils.dp2px(heightDp);
        this.linePaint = linePaint;
        this.right = ScreenUtils.dp2px(rightDp);
        this.insetPaint = insetPaint;
    }

    /**
     * With no insetPaint the side gaps are left unpainted.
     */
    public MyItemDecoration(int leftDp, int heightDp, Paint linePaint, int rightDp) {
        this(leftDp, heightDp, linePaint, rightDp, null);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space only below each child; nothing above, so the first row has no line over it.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int start = parent.getPaddingLeft();
        int end = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The strip starts at the child's bottom, in the space getItemOffsets reserved. With
            // width 360, no padding, left 16 and right 0 px, the line spans 16 to 360.
            int top = child.getBottom();
            int bottom = top + height;
            if (insetPaint != null) {
                c.drawRect(start, top, start + left, bottom, insetPaint);
                c.drawRect(end - right, top, end, bottom, insetPaint);
            }
            c.drawRect(start + left, top, end - right, bottom, linePaint);
        }
    }
}
