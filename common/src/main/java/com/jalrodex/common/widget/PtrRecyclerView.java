package com.jalrodex.common.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Pull to refresh around a RecyclerView. The end of the list is reached when a scroll comes to
 * rest and the list cannot scroll further down.
 */
public class PtrRecyclerView extends PtrBaseView<RecyclerView> {

    /**
     * Screens implement this and PtrBaseView.OnRefreshListener side by side, so it is a type of its
     * own.
     */
    public interface OnRefreshListener extends PtrBaseView.OnRefreshListener {
    }

    public PtrRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshContentView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    onReachEnd();
                }
            }
        });
    }

    @Override
    protected RecyclerView createRefreshContentView(Context context) {
        return new RecyclerView(context);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        getRefreshContentView().setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        getRefreshContentView().setAdapter(adapter);
    }
}
