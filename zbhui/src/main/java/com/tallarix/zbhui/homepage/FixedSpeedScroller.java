package com.tallarix.zbhui.homepage;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose scrolls all take mDuration ms, put into a ViewPager to slow its page turns.
 */
public class FixedSpeedScroller extends Scroller {
	private int mDuration = 1000;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	public void setmDuration(int mDuration) {
		this.mDuration = mDuration;
	}
}
