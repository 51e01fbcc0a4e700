// Replacement for yanzhenjie SwipeRecyclerView 1.0.x (com.yanzhenjie.recyclerview.swipe), at the API the
// code calls: rows with swipe menus on a RecyclerView, long-press drag and item moves.
package com.yanzhenjie.recyclerview.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row: the content view, with the right menu laid out past its right edge and the left menu
 * before its left edge. A sideways drag scrolls the row to show a menu; let go past half a menu's
 * width it opens, else it closes. A tap on the content of an open row closes it; other taps and
 * clicks reach the content and the row as usual.
 */
public class SwipeMenuLayout extends FrameLayout implements Closeable {
    private final int touchSlop;
    private final View leftMenu;
    private final View rightMenu;
    private ValueAnimator animator;
    private float downX;
    private float downY;
    private int downScroll;
    private boolean dragging;

    SwipeMenuLayout(Context context, View content, SwipeMenu left, SwipeMenu right) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        ViewGroup.LayoutParams params = content.getLayoutParams();
        setLayoutParams(new RecyclerView.LayoutParams(params.width, params.height));
        addView(content);
        leftMenu = addMenu(left, 1);
        rightMenu = addMenu(right, -1);
    }

    /** A row of the menu's items, or null for an empty menu. direction: 1 left, -1 right. */
    private View addMenu(SwipeMenu menu, final int direction) {
        if (menu.items.isEmpty()) {
            return null;
        }
        LinearLayout bar = new LinearLayout(getContext());
        for (int i = 0; i < menu.items.size(); i++) {
            SwipeMenuItem item = menu.items.get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setBackgroundColor(item.backgroundColor);
            button.setText(item.text);
            button.setTextColor(item.textColor);
            button.setTextSize(item.textSize);
            final int menuPosition = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SwipeMenuRecyclerView list = (SwipeMenuRecyclerView) getParent();
                    if (list.menuItemClickListener != null) {
                        list.menuItemClickListener.onItemClick(SwipeMenuLayout.this,
                                list.getChildAdapterPosition(SwipeMenuLayout.this), menuPosition, direction);
                    }
                }
            });
            bar.addView(button, new LinearLayout.LayoutParams(item.width, item.height));
        }
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return bar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (View menu : new View[] {leftMenu, rightMenu}) {
            if (menu != null) {
                menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), height);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (leftMenu != null) {
            leftMenu.layout(-leftMenu.getMeasuredWidth(), 0, 0, getHeight());
        }
        if (rightMenu != null) {
            rightMenu.layout(getWidth(), 0, getWidth() + rightMenu.getMeasuredWidth(), getHeight());
        }
    }

    /** The scroll kept between the left menu fully shown (negative) and the right one. */
    private int clamp(int scroll) {
        int min = leftMenu == null ? 0 : -leftMenu.getWidth();
        int max = rightMenu == null ? 0 : rightMenu.getWidth();
        return Math.max(min, Math.min(max, scroll));
    }

    /** Follows a gesture; true once it is a sideways drag on a row that has a menu. */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                }
                downX = ev.getX();
                downY = ev.getY();
                downScroll = getScrollX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && (leftMenu != null || rightMenu != null)
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    scrollTo(clamp(downScroll - (int) dx), 0);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX() + getScrollX();
        boolean onContent = x >= 0 && x < getWidth();
        return track(ev) || (ev.getActionMasked() == MotionEvent.ACTION_DOWN && downScroll != 0 && onContent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        boolean wasDragging = dragging;
        if (track(ev)) {
            if (!wasDragging) {
                // The press that turned into a drag is no click.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                int min = clamp(Integer.MIN_VALUE);
                int max = clamp(Integer.MAX_VALUE);
                int scroll = 2 * getScrollX();
                smoothScrollTo(scroll > max ? max : scroll < min ? min : 0);
            }
        } else if (downScroll != 0) {
            if (action == MotionEvent.ACTION_UP) {
                smoothCloseMenu();
            }
        } else {
            super.onTouchEvent(ev);
        }
        return true;
    }

    private void smoothScrollTo(int scroll) {
        animator = ValueAnimator.ofInt(getScrollX(), scroll);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }

    @Override
    public void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    /** A row leaving the list (to be recycled) comes back closed. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
        scrollTo(0, 0);
    }
}
