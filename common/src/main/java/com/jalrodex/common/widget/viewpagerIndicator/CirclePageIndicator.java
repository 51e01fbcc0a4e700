/*
 * Draws one dot per adapter page and tracks the current page through the pager's page-change
 * callbacks. Because it takes the pager's listener slot itself, it passes every callback on to an
 * optional second listener. setViewPager must come before setCurrentItem, which writes through to
 * the pager. The page count is read again on every draw, and nothing is drawn until a pager with
 * an adapter is set.
 */
package com.jalrodex.common.widget.viewpagerIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.jalrodex.common.util.ScreenUtils;

/**
 * A row of dots, one per page of a ViewPager, with the current page's dot filled. It listens to
 * the pager itself and passes page events on to the listener given by setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A radius of 3 dp makes each dot 6 dp wide, with 9 dp between dot centres.
     */
    private final float radius = ScreenUtils.dp2px(3.0F);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintFill.setColor(Color.WHITE);
        paintPage.setColor(0x66cccccc);
    }

    public void setFillColor(int color) {
        paintFill.setColor(color);
        invalidate();
    }

    public void setViewPager(ViewPager view) {
        if (viewPager != null) {
            // Unregisters from the previous pager so that page changes from two pagers cannot both
            // move the dot.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // No onPageSelected arrives for the page already showing, so the current page is read here
        // once.
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setCurrentItem(int item) {
        // Needs setViewPager first. If the page changes, the pager also calls onPageSelected,
        // which sets the same value.
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height wanted is two radii plus vertical padding; resolveSize keeps it unless the
        // parent's spec is exact or smaller.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (radius * 2) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // Dots sit 3 radii apart, centred in the view.
        float step = radius * 3;
        // For example, 5 pages with a 9 px radius give a step of 27 px. In a 200 px wide view,
        // left = (200 - 108) / 2 = 46, so the centres run from 46 to 154, balanced about 100.
        float left = (getWidth() - step * (count - 1)) / 2;
        // Centres the dots vertically inside the padded area, not the whole view.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2.0F;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + step * i, cy, radius, i == currentPage ? paintFill : paintPage);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // Redraws so that the filled dot moves to the new page.
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
