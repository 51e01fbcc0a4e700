/*
 * Clips its children to a circle centered in the view and animates the circle's radius from a
 * minimum up to half the view's diagonal, revealing the content outward. A reveal is queued by a
 * click (when enabled by attribute) or by setVisibility(VISIBLE), and it actually starts on the
 * next draw, when the size is known. Hiding or detaching the view cancels it. The animator reports
 * each radius through onAnimationUpdate, which stores it and redraws.
 */
package com.renvatra.flybuyer.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.renvatra.flybuyer.R;

public class RippleFrameLayout extends FrameLayout implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    /**
     * Defaults used when the XML attributes are absent: duration is in milliseconds and radii are
     * in pixels. maxRadius is recomputed from the size once the view has one.
     */
    private int  duration     = 1000;
    private float minRadius   = 50;
    private float maxRadius   = 2000;
    private boolean triggerOnClick = false;
    private boolean triggerOnSwitchVisible = false;
    private boolean resetOnComplete = false;
    /**
     * Starts at the default minimum; startAnimator and reset later set it to the configured
     * minRadius.
     */
    private float curRadius   = minRadius;
    private ValueAnimator animator = null;

    public RippleFrameLayout(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public RippleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RippleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Reads the ripple attributes, falling back to the field defaults. The click listener is
     * installed only when the click trigger is enabled.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RippleFrameLayout);
        duration = ta.getInteger(R.styleable.RippleFrameLayout_rippleDuration, duration);
        minRadius = ta.getDimension(R.styleable.RippleFrameLayout_rippleMinRadius, minRadius);
        triggerOnClick = ta.getBoolean(R.styleable.RippleFrameLayout_rippleTriggerOnClick, triggerOnClick);
        triggerOnSwitchVisible = ta.getBoolean(R.styleable.RippleFrameLayout_rippleTriggerOnSwitchVisible, triggerOnSwitchVisible);
        resetOnComplete = ta.getBoolean(R.styleable.RippleFrameLayout_rippleResetOnComplete, resetOnComplete);
        ta.recycle();

        if (triggerOnClick) {
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RippleFrameLayout.this.addPendingAnimator();
                }
            });
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.refreshMaxRadius();
    }

    @Override
    public void draw(Canvas canvas) {
        int w = this.getWidth();
        int h = this.getHeight();

        // Recomputes the maximum radius whenever the drawn size differs from the last size seen.
        if (w != oldw || h != oldh) {
            oldw = w;
            oldh = h;
            this.refreshMaxRadius();
        }

        // A queued reveal starts here rather than where it was requested, so the radius is
        // computed from the laid-out size.
        if (isAnimatorPending) {
            this.startAnimator();
            isAnimatorPending = false;
        }

        // Uses integer division, so a 301 px width puts the center at 150.
        float cx = w / 2;
        float cy = h / 2;

        Path p = new Path();
        p.addCircle(cx, cy, curRadius, Path.Direction.CW);

        // Saving and restoring keeps the circular clip from applying to anything drawn after this
        // view. super.draw paints the background and children inside the circle.
        int saveCount = canvas.save();
        canvas.clipPath(p, Region.Op.INTERSECT);
        super.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        curRadius = (float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * With the reset option, the content shrinks back to the minimum circle after the reveal ends
     * or is cancelled; otherwise it stays at the final radius.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        if (resetOnComplete) {
            this.reset();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (resetOnComplete) {
            this.reset();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * 标注一下上次更新的size
     */
    int oldw = 0;
    /**
     * 标注一下上次更新的size
     */
    int oldh = 0;
    /**
     * 下次绘制时是否启动动画
     */
    boolean isAnimatorPending = false;


    private void addPendingAnimator() {
        isAnimatorPending = true;
        invalidate();
    }


    /**
     * Any running reveal is cancelled first, so repeated triggers restart from minRadius.
     */
    private void startAnimator() {
        cancelAnimator();
        refreshMaxRadius(); // 重新计算最大半径
        curRadius = minRadius;

        animator = ValueAnimator.ofFloat(curRadius, maxRadius);
        animator.setDuration(duration);
        animator.addUpdateListener(this);
        animator.addListener(this);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * 根据当前尺寸刷新动画的最大半径
     */
    private void refreshMaxRadius() {
        int w = this.getWidth();
        int h = this.getHeight();
        // Half the diagonal reaches the corners from the center. For example, 300 by 400 gives
        // 250, stored as 251 so the circle fully covers the corners. A size of 0 keeps the
        // previous maximum.
        float tmpMaxRadius = (float) (Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2)) / 2);

        if (tmpMaxRadius != 0) {
            maxRadius = 1 + tmpMaxRadius;
        }
    }

    /**
     * Only a running animator is cancelled and dropped. Cancelling fires onAnimationCancel, which
     * may reset the radius.
     */
    private void cancelAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }
    }

    private void reset() {
        curRadius = minRadius;
        this.invalidate();
    }


    /**
     * Stops the animator so it no longer updates or invalidates a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimator();
    }

    /**
     * Every call with VISIBLE queues a new reveal, while any other visibility cancels the current
     * one.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            this.addPendingAnimator();
        } else {
            this.cancelAnimator();
        }
    }
}
