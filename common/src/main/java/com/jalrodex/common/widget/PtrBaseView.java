/*
 * A pull-to-refresh container whose header TextView starts at zero height and grows with the
 * finger while the content sits at its top. onInterceptTouchEvent sees touches first and takes
 * over the gesture once a downward move passes the touch slop and canPullDown holds. onTouchEvent
 * then sizes the header and, on release, either starts a refresh or collapses the header. Both
 * pull directions share the refreshing flag, and only refreshComplete clears it.
 */
package com.jalrodex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.common.R;
import com.jalrodex.common.util.ScreenUtils;

/**
 * A vertical box holding a header and a scrolling content view. Pulling the content down past
 * PULL_THRESHOLD while it is at its top calls onPullDown; a subclass calls onReachEnd when its
 * list has scrolled to the end, which calls onPullUp. Either call keeps the view busy, so no other
 * pull fires, until refreshComplete.
 */
public abstract class PtrBaseView<T extends View> extends LinearLayout {

    public enum Mode {BOTH, PULL_DOWN, PULL_UP, NONE}

    public interface OnRefreshListener {
        void onPullDown();

        void onPullUp();
    }

    /**
     * In dp, converted with ScreenUtils.dp2px each time it is compared with the header height in
     * pixels.
     */
    private static final float PULL_THRESHOLD = 60.0F;

    private final TextView tvHeader;
    private final T contentView;
    private final int touchSlop;
    private Mode mode = Mode.BOTH;
    private OnRefreshListener refreshListener;
    /**
     * Set by whichever pull fires and cleared only by refreshComplete; while true, neither
     * direction can fire.
     */
    private boolean refreshing;
    private float downY;

    public PtrBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        tvHeader = new TextView(context);
        tvHeader.setGravity(Gravity.CENTER);
        tvHeader.setText(R.string.common_ptr_pull_down);
        // Zero height hides the header until a pull stretches it; the content below takes the
        // remaining space through weight 1.
        addView(tvHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        contentView = createRefreshContentView(context);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));
    }

    protected abstract T createRefreshContentView(Context context);

    public T getRefreshContentView() {
        return contentView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void refreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
        tvHeader.setText(R.string.common_ptr_pull_down);
    }

    protected void onReachEnd() {
        if (refreshListener != null && !refreshing && (mode == Mode.BOTH || mode == Mode.PULL_UP)) {
            refreshing = true;
            refreshListener.onPullUp();
        }
    }

    private boolean canPullDown() {
        // canScrollVertically(-1) is false when the content is at its top, so a downward drag
        // would not scroll it.
        return refreshListener != null && !refreshing && (mode == Mode.BOTH || mode == Mode.PULL_DOWN)
                && !contentView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down position is recorded here because a child usually consumes the down event, and
        // then onTouchEvent never sees it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Returning true takes the rest of the gesture from the content, but only for a
            // downward drag longer than the touch slop and only while a pull is allowed.
            return ev.getY() - downY > touchSlop && canPullDown();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // A down event reaches this point only when no child took it; returning false
                // declines the gesture, so no move events follow.
                return canPullDown();
            case MotionEvent.ACTION_MOVE:
                // The header follows half the finger distance.
                int height = (int) Math.max(0, (ev.getY() - downY) / 2);
                // Example: a 200 px drag gives a 100 px header; at density 2 the threshold is 120
                // px, so the release text appears after 240 px of drag.
                setHeaderHeight(height);
                tvHeader.setText(height >= ScreenUtils.dp2px(PULL_THRESHOLD)
                        ? R.string.common_ptr_release : R.string.common_ptr_pull_down);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release decides by header height, not finger position; at or past the threshold
                // the header parks at exactly threshold height while the listener loads, and a
                // cancel counts as a release.
                if (tvHeader.getLayoutParams().height >= ScreenUtils.dp2px(PULL_THRESHOLD)) {
                    refreshing = true;
                    setHeaderHeight(ScreenUtils.dp2px(PULL_THRESHOLD));
                    tvHeader.setText(R.string.common_ptr_refreshing);
                    refreshListener.onPullDown();
                } else {
                    setHeaderHeight(0);
                }
                return true;
        }
        // Any other action, such as an extra pointer, is consumed as well.
        return true;
    }

    private void setHeaderHeight(int height) {
        // The LayoutParams from the constructor are changed in place, and requestLayout makes the
        // new height take effect.
        tvHeader.getLayoutParams().height = height;
        tvHeader.requestLayout();
    }
}
