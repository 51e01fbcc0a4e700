package com.tallarix.zbhui.homepage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * The picture pager at the head of the item detail list. While a finger is on it, its nested
 * parent (the list row) is asked not to take the touch, so sideways swipes turn the pictures.
 */
public class ItemInfoImageViewPager extends ViewPager {
	private ViewGroup nestedParent;

	public ItemInfoImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNestedpParent(ViewGroup nestedParent) {
		this.nestedParent = nestedParent;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (nestedParent != null) {
			nestedParent.requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}
}
