/*
 * Draws a horizontal divider under each row. getItemOffsets reserves height pixels beneath every
 * item, and onDraw paints linePaint into that gap.
 */
package com.renvatra.flylamp.assets.totalincome;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalrodex.common.util.ScreenUtils;

/**
 * A divider of heightDp under each row, starting leftDp from the left.
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int height;
    private final Paint linePaint;

    public MyItemDecoration(int leftDp, int heightDp, Paint linePaint) {
        // Both sizes are converted to pixels once, at construction, so onDraw works only in
        // pixels.
        this.left = ScreenUtils.dp2px(leftDp);
        this.height = ScreenUtils.dp2px(heightDp);
        this.linePaint = linePaint;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            int top = parent.getChildAt(i).getBottom();
            // Spans from each child's bottom to bottom plus height. left is added to the list's
            // left padding, so padding 0 with left 30px starts the line at x=30.
            c.drawRect(parent.getPaddingLeft() + left, top, parent.getWidth() - parent.getPaddingRight(), top + height, linePaint);
        }
    }
}
