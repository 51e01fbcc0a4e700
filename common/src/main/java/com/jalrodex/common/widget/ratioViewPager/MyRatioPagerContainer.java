package com.jalrodex.common.widget.ratioViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds a ViewPager four fifths as wide as itself, centred, with the neighbouring pages showing
 * at the sides. Touches anywhere in the container move the pager.
 */
public class MyRatioPagerContainer extends FrameLayout {

    private final ViewPager viewPager;

    public MyRatioPagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        viewPager = new ViewPager(context);
        viewPager.setClipChildren(false);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewPager.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec) * 4 / 5;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events outside the pager reach here; they are moved into the pager's coordinates.
        ev.offsetLocation(-viewPager.getLeft(), 0);
        return viewPager.dispatchTouchEvent(ev);
    }
}
