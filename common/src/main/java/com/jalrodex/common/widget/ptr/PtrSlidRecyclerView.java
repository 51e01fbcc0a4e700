/*
 * Overrides createRefreshContentView to supply a SwipeMenuRecyclerView. getSwipeMenuRecyclerView
 * casts getRefreshContentView to that type, so the cast holds only while the content view is the
 * one this method made.
 */
package com.jalrodex.common.widget.ptr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.jalrodex.common.widget.PtrRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * A PtrRecyclerView whose list is a SwipeMenuRecyclerView, so rows can carry swipe menus.
 */
public class PtrSlidRecyclerView extends PtrRecyclerView {

    public PtrSlidRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshContentView(Context context) {
        return new SwipeMenuRecyclerView(context);
    }

    public SwipeMenuRecyclerView getSwipeMenuRecyclerView() {
        return (SwipeMenuRecyclerView) getRefreshContentView();
    }
}
