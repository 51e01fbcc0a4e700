package com.renvatra.flybuyer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * FrameLayout that draws a plain grey shadow under each child: the child's bounds blurred by
 * shadowRadius and moved down by dy.
 */
public class ShadowLayout extends FrameLayout {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float shadowRadius;
    private float dy;

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Shadow layers on shapes only render in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        shadowPaint.setColor(Color.WHITE);
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
        invalidate();
    }

    public void setDy(float dy) {
        this.dy = dy;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (shadowRadius > 0) {
            shadowPaint.setShadowLayer(shadowRadius, 0, dy, 0x66000000);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), shadowPaint);
            }
        }
        super.dispatchDraw(canvas);
    }
}
