/*
 * Clips a FrameLayout and its children to a circle at the view's centre; a ValueAnimator grows the
 * circle's radius, curRadius, from minRadius to maxRadius to give a spreading ripple reveal. A
 * click or a switch to VISIBLE only sets isAnimatorPending and invalidates. The next draw starts
 * the animator, and each update stores the new radius and invalidates again, so every frame
 * redraws with a larger clip. Hiding the view, detaching it or starting again cancels a running
 * animator. With resetOnComplete, the end or the cancel shrinks the circle back to minRadius.
 */
package com.renvatra.flylamp.widgets;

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

import com.renvatra.flylamp.R;

/**
 * 实现自定义圆形涟漪控件
 */

public class RippleFrameLayout extends FrameLayout implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    /**
     * 动画执行时间
     */
    private int duration = 1000;
    /**
     * 圆形的最小半径
     */
    private float minRadius = 50.0f;
    /**
     * 圆形的最大半径，根据控件大小计算
     */
    private float maxRadius = 2000.0f;
    /**
     * 可点击动画
     */
    private boolean triggerOnClick = false;
    /**
     * 可见动画
     */
    private boolean triggerOnSwitchVisible = false;
    /**
     * 设置动画结束后是否重置到初始大小
     */
    private boolean resetOnComplete = false;
    /**
     * 圆形的当前半径
     */
    private float curRadius = minRadius;
    /**
     * 属性动画，负责从最小半径绘制到最大半径，这样扩散式的水波涟漪就形成了
     */
    private ValueAnimator animator = null;
    /**
     * 下一次绘制时启动动画的标志
     */
    boolean isAnimatorPending = false;
    /**
     * Size seen by the previous draw; draw compares against it each frame to catch size changes.
     */
    int oldw = 0;
    int oldh = 0;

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

    private void init(Context context, AttributeSet attrs) {

        // Each attribute falls back to the field's current default when it is absent; maxRadius is
        // not read, because it is always computed from the size.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RippleFrameLayout);
        duration = ta.getInteger(R.styleable.RippleFrameLayout_rfl_duration, duration);
        minRadius = ta.getDimension(R.styleable.RippleFrameLayout_rfl_minRadius, minRadius);
        triggerOnClick = ta.getBoolean(R.styleable.RippleFrameLayout_rlf_triggerOnClick, triggerOnClick);
        triggerOnSwitchVisible = ta.getBoolean(R.styleable.RippleFrameLayout_rlf_triggerOnSwitchVisible, triggerOnSwitchVisible);
        resetOnComplete = ta.getBoolean(R.styleable.RippleFrameLayout_rfl_resetOnComplete, resetOnComplete);
        ta.recycle();

        // triggerOnClick is read only here, so the click trigger is fixed at construction.
        if (triggerOnClick)
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    addPendingAnimator();
                }
            });

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshMaxRadius();
    }

    @Override
    public void draw(Canvas canvas) {
        //1. 获取当前的控件大小
        int w = getWidth();
        int h = getHeight();
        //2. 尺寸变化时刷新最大半径
        if (w != oldw || h != oldh) {
            oldw = w;
            oldh = h;
            refreshMaxRadius();
        }
        //3. 检查是否有待启动的属性动画，如果存在执行动画
        if (isAnimatorPending) {

            startAnimator();
            isAnimatorPending = false;
        }
        // Integer division happens before the float conversion, so w = 301 gives cx = 150.
        float cx = w / 2;
        float cy = h / 2;
        //4. 将绘制轨迹存入到path中
        Path p = new Path();
        p.addCircle(cx, cy, curRadius, Path.Direction.CW);

        //关键的关键，将画布先缓存起来
        int saveCount = canvas.save();
        //根据path设置裁剪区域
        canvas.clipPath(p, Region.Op.INTERSECT);
        super.draw(canvas);
        //恢复画布
        canvas.restoreToCount(saveCount);
    }

    /**
     * 属性动画更新数据
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The value moves from minRadius to maxRadius along the accelerate-decelerate curve;
        // invalidate redraws the clip at the new radius.
        curRadius = (float) animation.getAnimatedValue();
        invalidate();
    }

    /**
     * 添加属性动画
     */
    private void addPendingAnimator() {
        isAnimatorPending = true;
        invalidate();
    }

    /**
     * 创建从minRadius到maxRadius半径的动画
     */
    private void startAnimator() {
        // A running animation is stopped first so that two animators never write curRadius at
        // once; the radius then restarts at minRadius, and the end value reflects the current
        // size.
        cancelAnimator();
        refreshMaxRadius();
        curRadius = minRadius;

        animator = ValueAnimator.ofFloat(curRadius, maxRadius);
        animator.setDuration(duration);
        animator.addUpdateListener(this);
        animator.addListener(this);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }


    /**
     * 刷新最大绘制半径
     */
    private void refreshMaxRadius() {
        int w = getWidth();
        int h = getHeight();
        // Half the diagonal reaches the corners from the centre: a 300 by 400 view gives
        // sqrt(90000 + 160000) / 2 = 250, and maxRadius becomes 251, so the last frame covers the
        // whole view.
        float tmpMaxRadius = (float) (Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2)) / 2);
        // A zero result, as for a view that has not been laid out, keeps the previous maxRadius
        // (2000 by default).
        if (tmpMaxRadius != 0) {
            maxRadius = tmpMaxRadius + 1;

        }
    }

    /**
     * 取消动画
     */
    private void cancelAnimator() {
        // Only a running animator is cancelled and dropped; a finished one stays referenced until
        // the next start replaces it.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }
    }


    /**
     * 重置动画
     */
    private void reset() {
        // Shrinks the clip back to the starting circle and redraws.
        curRadius = minRadius;
        invalidate();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimator();
    }

    /**
     * 执行动画的时机，可见状态执行，不可见状态取消动画
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any value other than VISIBLE, that is INVISIBLE or GONE, cancels the animation instead
        // of scheduling one.
        if (visibility == VISIBLE) {
            if (triggerOnSwitchVisible)
                addPendingAnimator();
        } else
            cancelAnimator();
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Without resetOnComplete, the circle stays at maxRadius and the whole view remains
        // uncovered.
        if (resetOnComplete)
            reset();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancel from hiding, detaching or a restart also shrinks the circle when
        // resetOnComplete is set.
        if (resetOnComplete)
            reset();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
