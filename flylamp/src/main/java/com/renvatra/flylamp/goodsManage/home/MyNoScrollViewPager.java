/*
 * Turns off touch paging by declining both to intercept and to handle touches. It also makes the
 * one-argument setCurrentItem jump without animation.
 */
package com.renvatra.flylamp.goodsManage.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that does not page on swipes: only setCurrentItem changes the page.
 */
public class MyNoScrollViewPager extends ViewPager {

    public MyNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here lets child views receive every touch, so swipes reach the page
        // content instead of the pager.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // Forwards with smoothScroll set to false. The two-argument overload is not overridden and
        // still honours its own flag.
        super.setCurrentItem(item, false);
    }
}
